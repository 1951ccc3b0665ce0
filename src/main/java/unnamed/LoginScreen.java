/*
 * Holds the login form state in static fields shared by every instance and builds a form with
 * email and password fields on screen 5. On submit it checks the input and then either starts
 * login through the shared Commands or shows a message. showMessage clears the stored login and
 * the Dialog data, then rebuilds the form from the statics. It appends the message and, when
 * errorMessage is set, a captcha image and field. loadLogin and saveLogin persist the email plus
 * either a password or Dialog data under "LoginStore". restoreState replays a saved mode into
 * showMessage.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

public final class LoginScreen extends AbstractMailScreen implements CommandListener {

	/**
	 * Labels are loaded once in the static initializer; buildForm measures them to lay out the
	 * form.
	 */
	private static String usernameLabel;
	private static String passwordLabel;
	public static String loginLabel;

	/**
	 * These four strings outlive any single form: buildForm copies email and password back into
	 * the rebuilt fields.
	 */
	private static String email;
	private static String password;
	private static String captchaText;
	/**
	 * When non-null, showMessage adds the captcha section and draws the message text in color 0
	 * instead of the other color.
	 */
	private static String errorMessage;

	private InputField emailField;
	private InputField passwordField;
	private InputField captchaField;
	private TextItem errorLabel;
	private TextItem linkLabel;
	/**
	 * Set only by restoreState in mode "C" and shown by showMessage only while errorMessage is
	 * non-null.
	 */
	private Graphics captchaImage;

	static {
		// staticClinitSuperClone repeats exactly these assignments so the state can be reset to
		// its starting values.
		CalraRel.classLoaded("bl");
		usernameLabel = Resources.getString(166);
		passwordLabel = Resources.getString(164);
		loginLabel = Resources.getString(256);
		email = "";
		password = "";
		captchaText = "";
		errorMessage = null;
	}

	public static String getCaptchaText() {
		return captchaText;
	}

	public static String getPassword() {
		return password;
	}

	public static String getEmailDomain() {
		String retval = "";
		int atLoc = email.indexOf("@");
		if(atLoc != -1) {
			retval = email.substring(atLoc + 1);
		}
		return retval.toLowerCase();
	}

	/**
	 * Drops the last dot and what follows from the email domain, so "mail.example.com" gives
	 * "mail.example"; a domain without a dot, including an empty one, gives "".
	 */
	public static String getDomainWithoutSuffix() {
		String domain = getEmailDomain();
		int dotLoc = domain.lastIndexOf('.');
		if(dotLoc != -1) {
			domain = domain.substring(0, dotLoc);
		} else {
			domain = "";
		}
		return domain;
	}

	/**
	 * Always passes the key on to the superclass, so hiding the message never swallows the key.
	 */
	public final boolean handleKey(int key, int type) {
		// the select key on an input field hides the message and the link
		if (Resources.getInstance().isSelectKey(super.commands, key) && !isMenuOpen() && errorLabel != null && errorLabel.visible) {
			Component focusedItem = this.getFocusedItem();
			if (focusedItem != null && focusedItem instanceof InputField) {
				errorLabel.visible = false;
				if (linkLabel != null) {
					linkLabel.visible = false;
				}
				refresh();
			}
		}
		return super.handleKey(key, type);
	}

	/**
	 * An address without "@" has an empty domain and therefore takes the startLogin path in
	 * submitLogin.
	 */
	public static boolean isGoogleAccount() {
		String domain = getEmailDomain();
		// no domain, gmail.com or googlemail.com counts as a google account
		return Codec.isEmpty(domain) || domain.toLowerCase().equals("gmail.com") || domain.toLowerCase().equals("googlemail.com");
	}

	/**
	 * Commits at once, so the removal is stored even if the app exits before the next commit.
	 */
	public static void clearLoginStore() {
		DataSource store = Resources.getInstance().getDataSource();
		store.putBytes("LoginStore", null);
		store.flush();
	}

	/**
	 * Marks the user logged out and puts the canvas into login mode before fetching screen 5, which
	 * is this class. It passes true so the shown form has an empty password.
	 */
	public static void showLogin(String errorMessage) {
		Commands commands = RecordStoreCache.getInstance().commands;
		Commands.setLoggedIn(false);
		commands.reset();
		commands.setLoginMode(true);
		LoginScreen loginScreen = (LoginScreen) commands.getScreen(5);
		loginScreen.showMessage(errorMessage, true);
	}

	/**
	 * With ignoreRecordStore true the record comes from Storage, otherwise from the data source; a
	 * missing record leaves the statics unchanged. After the email, the layout depends on whether
	 * "CookieCredential" exists now: a UTF password, or Dialog data. saveLogin writes the Dialog
	 * form and sets that marker together.
	 */
	public static void loadLogin(boolean ignoreRecordStore) {
		try {
			DataInput dis = null;
			if (ignoreRecordStore) {
				dis = Storage.openStream("LoginStore");
			} else {
				byte[] rs = Resources.getInstance().getDataSource().readBytes("LoginStore");
				if (rs != null) {
					dis = new DataInputStream(new ByteArrayInputStream(rs));
				}
			}
			if (dis != null) {
				// Read the user name from where we stored it...
				email = dis.readUTF();

				// if there is a valid GMail cookie, we don't need the password
				if (Resources.getInstance().getDataSource().readBytes("CookieCredential") == null) {
					password = dis.readUTF();
				} else {
					Dialog.readFrom(dis);
				}
			}
		} catch (Throwable t) {
			// read errors reach the caller unchanged
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * The password itself is never written, only the email and the Dialog data. With
	 * flushImmediately false, both entries wait for a later commit.
	 */
	public static void saveLogin(boolean flushImmediately) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// Write the username out to the RecordStore
			dos.writeUTF(email);
			Dialog.writeTo(dos, true, true);

			DataSource store = Resources.getInstance().getDataSource();
			store.putBytes("LoginStore", baos.toByteArray());
			baos.close();
			dos.close();
			// This marker makes loadLogin read the Dialog form of the record rather than a
			// password.
			store.putBytes("CookieCredential", new byte[] { 1 });
			if (flushImmediately) {
				store.flush();
			}
		} catch (Exception e) {
			// we can't store, no big deal
		}
	}

	/**
	 * CalraRel gets the first chance at the command. Login and exit are matched by label; command 4
	 * is matched by identity and sets alternate login before submitting.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (CalraRel.previewCommandAction(this, c, d)) {
			return;
		}
		String s = c.getLabel();
		if (loginLabel.equals(s)) {
			submitLogin();
		} else if (Labels.EXIT.equals(s)) {
			RecordStoreCache.getInstance().exit();
		} else if (c == Commands.getCommand(4)) {
			Commands.setAlternateLogin(true);
			submitLogin();
		}
	}

	private void submitLogin() {
		// Read values from fields
		boolean missingFields = false;
		email = emailField.getText();
		password = passwordField.getText();

		if (captchaField != null) {
			captchaText = captchaField.getText();
		}

		if(Codec.isEmpty(emailField.getText()) || Codec.isEmpty(passwordField.getText())) {
			missingFields = true;
		}

		if(missingFields) {
			showMessage(Resources.getString(157), false);
			return;
		} else {
			if (email.indexOf(" ") == -1) {
				String desktopUrl;
				if (isGoogleAccount()) {
					commands.reset();
					commands.startLogin();
					return;
				} else {
					String url = RecordStoreCache.getInstance().getGmailHost();
					String formUrl = Codec.replace(Resources.getString(156), url, "GMAIL_DOMAIN");
					desktopUrl = Codec.replace(formUrl, getEmailDomain(), "DASHER_DOMAIN");
					RecordStoreCache.getInstance();
					desktopUrl = Codec.replace(desktopUrl, CacheHandle.getMobileWebUrl(), "MOBILE_WEB_URL");
					showMessage(desktopUrl, false);
					return;
				}
			} else {
				showMessage(Resources.getString(158), false);
				return;
			}
		}
	}

	/**
	 * clearPassword true also empties the password, so the rebuilt field is blank. buildForm must
	 * run first because its removeAll drops every item, and the message and captcha items are
	 * appended after it. The link is hidden whenever a message is shown.
	 */
	private void showMessage(String text, boolean clearPassword) {
		if (clearPassword) {
			password = "";
		}
		clearLoginStore();
		Dialog.clear();
		buildForm();
		if (linkLabel != null) {
			linkLabel.visible = false;
		}
		if (!Codec.isEmpty(text)) {
			errorLabel = new TextItem(text);
			errorLabel.setColor(errorMessage == null ? 16711680 : 0);
			errorLabel.setWrapWidth(getViewWidth() - 10);
			this.addItem(errorLabel);
		}
		if (errorMessage != null) {
			this.addItem(new ImageItem(captchaImage), 32);
			// Created with the email field's width and read back by submitLogin whenever it
			// exists.
			captchaField = new InputField(1, emailField.getFieldWidth(), Resources.getString(163),
					super.commands, RecordStoreCache.getInstance().getTextEditor());
			captchaField.setItemListener(true, this);
			this.addItem(captchaField, 32);

			TextItem label = new TextItem(Resources.getString(159));
			label.setColor(16711680);
			label.setWrapWidth(getViewWidth() - 10);
			this.addItem(label);
		}
		// Focus goes to the email field when it is empty, otherwise to the password field.
		InputField focusField = Codec.isEmpty(emailField.getText()) ? emailField : passwordField;
		this.setFocus(focusField);
		super.commands.showScreen(5);
		this.refresh();
		super.commands.repaint();
	}

	/**
	 * Rebuilds every item from scratch; the logo from image 6 is added only if it loads.
	 */
	private void buildForm() {
		this.removeAll();

		Graphics logo = Codec.getImage(6);
		if (logo != null) {
			this.addItem(new ImageItem(logo), 32);
		}

		this.setSize(commands.getWidth(), 5);
		final int width = commands.getWidth() - 10 - super.scrollBar.getMinHeight();
		Font labelFont = FontCache.getDefaultFont();

		// The wider of the two label widths, capped at the usable width. For labels of 60 and 70
		// px and width 200, labelWidth is 70. With screenHeight 320, the threshold is 128, so the
		// labels stay inline: inputWidth is 200 - 74 = 126, fill 4, padding 8.
		int labelWidth = Math.min(Math.max(BaseCanvas.textWidth(labelFont, usernameLabel),
				BaseCanvas.textWidth(labelFont, passwordLabel)),
				width);

		// wide labels get their own line above the field
		boolean labelsOnEdge = labelWidth > super.screenHeight * 4 / 10;
		int inputWidth = width - ((labelsOnEdge) ? 0 : (labelWidth + 4));
		int fill = labelsOnEdge ? 2 : 4;
		int cellPadding = labelsOnEdge ? 4 : 8;

		TextItem label = new TextItem(BaseCanvas.formatLabel(usernameLabel, labelFont, labelWidth + 1, ":"), labelFont);
		label.minWidth = labelWidth;
		label.padding = cellPadding;
		this.addItem(label);
		emailField = new InputField(1, inputWidth,
				usernameLabel.substring(0, usernameLabel.length() - 1), commands, RecordStoreCache.getInstance().getTextEditor());
		emailField.setItemListener(true, this);
		emailField.setText(email);
		emailField.updateDisplay();
		this.addItem(emailField, fill);

		label = new TextItem(BaseCanvas.formatLabel(passwordLabel, labelFont, labelWidth + 1, ":"), labelFont);
		label.minWidth = labelWidth;
		label.padding = cellPadding;
		this.addItem(label);
		passwordField = new InputField(1, inputWidth,
				passwordLabel.substring(0, passwordLabel.length() - 1), commands, RecordStoreCache.getInstance().getTextEditor());
		passwordField.setItemListener(true, this);
		RecordStoreCache.getInstance();
		passwordField.setConstraints(TextField.PASSWORD, Resources.getBoolean("UseClearTextForPasswordFields", false));
		passwordField.setText(password);
		passwordField.updateDisplay();

		this.addItem(passwordField, fill);
		this.setSize(commands.getWidth(), 5);
		// The link text has APP_DESKTOP_URL replaced by the host; showMessage hides it again.
		linkLabel = new TextItem(Codec.replace(Resources.getString(161), RecordStoreCache.getInstance().getGmailHost(), "APP_DESKTOP_URL"));
		linkLabel.minWidth = getViewWidth() - 10;
		linkLabel.setWrapWidth(getViewWidth() - 10);
		this.addItem(linkLabel);

	}

	/**
	 * Registers itself as listener so commandAction receives commands, and builds the form once
	 * from the current statics.
	 */
	public LoginScreen() {
		super(null);
		super.backgroundColor = 15265530;
		super.commandListener = this;
		super.leftCommand = Commands.getCommand(6);
		super.rightCommand = Commands.getCommand(5);
		super.itemSpacing = 4;
		setMode(5);
		this.buildForm();
	}

	/**
	 * Reads the mode, then the message, then in mode "C" the error text and an image, in the order
	 * they were written. Modes "B" and "C" clear the password; any other mode keeps it. Mode "C"
	 * also turns on the captcha section.
	 */
	@Override
	public final void restoreState(Dialog reply) {
		boolean clearPassword = false;
		String mode = Codec.readString(reply);
		String text = Codec.readString(reply);
		if (mode.equals("C")) {
			clearPassword = true;
			errorMessage = Codec.readString(reply);
			captchaImage = Codec.readImage(reply.getStream());
		} else if (mode.equals("B")) {
			clearPassword = true;
		}
		showMessage(text, clearPassword);
	}

	/**
	 * Routes any item selection through handleKey as the select key, so selecting an input field
	 * hides the message.
	 */
	@Override
	public final void onItemSelected(Component formItem, int index, int itemStatus) {
		handleKey(Resources.selectKey, 8);
	}

	public static String getEmail() {
		return email;
	}

	public static void setErrorMessage(String errorMsg) {
		LoginScreen.errorMessage = errorMsg;
	}
	public static String getErrorMessage() {
		return LoginScreen.errorMessage;
	}

	/**
	 * Same as the static initializer; calling it restores the initial labels and empty fields.
	 */
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bl");
		usernameLabel = Resources.getString(166);
		passwordLabel = Resources.getString(164);
		loginLabel = Resources.getString(256);
		email = "";
		password = "";
		captchaText = "";
		errorMessage = null;
	}

	public static void staticSuperCleaningRoutine() {
		email = null;
		password = null;
		captchaText = null;
		errorMessage = null;
	}

	// throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
