package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import calrarel.CalraRel;

/**
 * An about screen which displays copyright info and app
 * version, etc. 
 */
public final class AboutScreen extends AbstractMailScreen implements CommandListener, UiElement 
{

    // terms label 
  public TextItem2 termsLink;

  // privacy policy label 
  public TextItem2 privacyLink;

  /**
   * Adds a spacer 5 pixels tall across the full canvas width, used to separate groups of rows.
   */
  private void addGap(){
	  this.addSpacer(this.commands.getWidth(),5);
  }
  /**
   * Items are matched by identity against the two link fields, so only those exact items open
   * anything. The terms page opens with connect set to true, the privacy page with false.
   */
  public final void onButtonPressed(Component item) {
    if (item == this.termsLink) {
      openUrl("http://www.examplesoft.example/accounts/TOS?hl={{LOCALE}}", true);
    } else if (item == this.privacyLink) {
      openUrl("http://www.examplesoft.example/m/privacy?hl={{LOCALE}}", false);
    }
  }

  /**
   * Add a 2-line row: a label in the current font and a line of text.
   * 
   * @param label label for row
   * @param link text shown below the label
   */
  private void addLinkRow(String label, String link, int width) {
    // The label uses the current font and the value below it uses the TextItem default, which sets
    // the two lines apart.
    TextItem linkRef = new TextItem(label, FontCache.getCurrentFont());
    linkRef.setWrapWidth(width);
    addItem(linkRef);
    TextItem linkText = new TextItem(link);
    linkText.setWrapWidth(width);
    addItem(linkText);
  }
 public final void commandAction(Command c, Displayable d) {
    if (!CalraRel.previewCommandAction(this,c,d))
    {
      super.commandAction(c,d);
      
      // The back label is acted on only after CalraRel has declined the command and the superclass
      // has processed it.
      if (Labels.BACK.equals(c.getLabel())) {
        this.commands.showScreen(12);
        return;
      }
    }
  }
 /**
  * Replaces the LOCALE token with the locale in hyphenated form, for example en_US becomes en-US.
  * When Codec.isEmpty reports the locale empty, en is used instead. The connect flag is passed to
  * Codec.open unchanged.
  */
 private static void openUrl(String base, boolean connect) {
	    // fill in placeholders
	    String locale = Resources.getLocale();
	    if (Codec.isEmpty(locale)) {
	      locale = "en";
	    }
	    String url = Codec.replace(base,  locale.replace('_', '-'), "LOCALE");
	    Codec.open(RecordStoreCache.getInstance(), url, connect);
	  }

  public AboutScreen() {
    super(Labels.ABOUT);

    this.backgroundColor = 0xffffff;
    this.setInset(4);
    this.scrollable = true;
    this.autoWrap = true;
    this.itemSpacing = 4;
    this.showTitle = false;

    this.commandSet = Commands.forType(1);
    this.commandListener = this;

    // Leaves room for the scroll bar plus an 8-pixel margin; every text row below uses this width.
    int width = this.commands.getWidth() - this.scrollBar.getWidth() - 8;

    this.addGap();

    // show our logo, if enabled and available.
    boolean added = false;
    Graphics logo;
    // The logo is shown only when the store reports one and Codec.getImage(9) returns an image.
    // Because the assignment sits inside the condition, the image lookup never runs when hasLogo
    // is false.
    if (RecordStoreCache.getInstance().hasLogo() && (logo = Codec.getImage(9)) != null) {
      added = true;
      this.addItem(new ImageItem(logo), 32);
    }

    // The gap after the logo is added only when the logo was, so an absent logo leaves no extra
    // space.
    if (added) {
      this.addGap();
    }

    // The title resource is a template whose APP_NAME_FULL token is replaced by the stored
    // application name.
    TextItem appTitle = new TextItem(
        Codec.replace(Resources.getString(124),
            RecordStoreCache.getInstance().getAppName(), "APP_NAME_FULL"),
        FontCache.getCurrentFont());
    appTitle.setWrapWidth(width);
    appTitle.align = 1;
    this.addItem(appTitle, 32);

    TextItem copyright = new TextItem("\u00a92007 Examplesoft Inc.");
    copyright.setWrapWidth(width);
    copyright.align = 1;
    this.addItem(copyright, 32);

    this.addGap();

    // Joins a resource label, the version and the version tag with single spaces.
    String appVersion = Resources.getString(145) + " "
        + RecordStoreCache.getInstance().getVersion() + " "
        + RecordStoreCache.getInstance().getVersionTag();
    TextItem version = new TextItem(appVersion);
    version.setWrapWidth(width);
    version.align = 1;
    this.addItem(version, 32);

    String build = Resources.getString(143) + " "
        + RecordStoreCache.getInstance().getBuildId();
    TextItem buildName = new TextItem(build);
    buildName.setWrapWidth(width);
    buildName.align = 1;
    this.addItem(buildName, 32);

    this.addGap();
    this.addGap();

     TextItem creditsLabel = new TextItem(Resources.getString(125),
        FontCache.getCurrentFont());
    creditsLabel.setWrapWidth(width);
    this.addItem(creditsLabel);

    this.addLinkRow(Resources.getString(136),
        Resources.getString(126), width);
    this.addGap();

    this.addLinkRow(Resources.getString(137), Resources.getString(127),
        width);
    this.addGap();

    this.addLinkRow(Resources.getString(138),
        Resources.getString(128), width);
    this.addGap();

    this.addLinkRow(Resources.getString(139),
        Resources.getString(129), width);
    this.addGap();

    this.addLinkRow(Resources.getString(140),
        Resources.getString(130), width);
    this.addGap();

    // The optional row appears only when Resources.extraCreditsEnabled is set. With the flag off,
    // extraLink is null and neither the row nor its gap is added.
    String extraLabel = Resources.getString(141);
    String extraLink = (Resources.extraCreditsEnabled ? Resources.getString(142) : null);
    boolean isLink = (extraLink != null);
    if (isLink) {
      this.addLinkRow(extraLabel, extraLink, width);
    }
    if (isLink) {
      this.addGap();
    }

    this.addLinkRow(Resources.getString(147),
        Resources.getString(146), width);

    this.addGap();

    // Registering this screen as listener is what routes taps on these items to onButtonPressed.
    // The wrap width keeps them in the same column as the text rows.
    this.termsLink = new TextItem2(Resources.getString(149), FontCache.getAltFont(), 3);
    this.termsLink.setWrapWidth(width);
    this.termsLink.setListener(this);
    this.addItem(this.termsLink);

    this.privacyLink = new TextItem2(Resources.getString(148), FontCache.getAltFont(), 3);
    this.privacyLink.setWrapWidth(width);
    this.privacyLink.setListener(this);
    this.addItem(this.privacyLink);

    this.addGap();

    TextItem subtitle = new TextItem(Resources.getString(274));
    subtitle.setWrapWidth(width);
    this.addItem(subtitle);
  }
}
