/*
 * Maps a class's registered name to that class's static hooks, so callers can reset or restore
 * static state by name. reinitClass calls the class's staticClinitSuperClone, which repeats its
 * static initialisation, and cleanClass calls its staticSuperCleaningRoutine, which clears that
 * state. Both methods test the same 82 keys in the same order through one if-else chain, stop at
 * the first equal string, and return quietly when nothing matches. Most keys are short registered
 * names that differ from the Java class names, so the key, not the class name, decides which class
 * is reached.
 */
package calrarel;

import com.google.gm.MiniGMail;

import unnamed.Browser;
import unnamed.Code;
import unnamed.HandlerUI;
import unnamed.TBHandlerTmplt;
import unnamed.TextBoxHandler;
import unnamed.a;
import unnamed.Commands;
import unnamed.RecordStoreCache;
import unnamed.AbstractMailScreen;
import unnamed.FontCache;
import unnamed.LoaderThread;
import unnamed.MetadataCache;
import unnamed.ClipRect;
import unnamed.AboutScreen;
import unnamed.CheckItem;
import unnamed.ClosingTask;
import unnamed.BlockingOperation;
import unnamed.BaseCanvas;
import unnamed.ListRow;
import unnamed.StreamReader;
import unnamed.PopupMenu;
import unnamed.DetailsScreen;
import unnamed.AutosaveTask;
import unnamed.MainMenuScreen;
import unnamed.Dialog;
import unnamed.Codec;
import unnamed.bi;
import unnamed.bk;
import unnamed.LoginScreen;
import unnamed.MenuItem;
import unnamed.ScrollBar;
import unnamed.Item;
import unnamed.bv;
import unnamed.bw;
import unnamed.ComposeForm;
import unnamed.cb;
import unnamed.cd;
import unnamed.cg;
import unnamed.Bucket;
import unnamed.cm;
import unnamed.ItemList;
import unnamed.Document;
import unnamed.cp;
import unnamed.TextItem;
import unnamed.TextItem2;
import unnamed.FolderStore;
import unnamed.Graphics;
import unnamed.CacheLog;
import unnamed.cw;
import unnamed.cx;
import unnamed.cy;
import unnamed.Component;
import unnamed.db;
import unnamed.ItemList2;
import unnamed.DocumentScreen;
import unnamed.Resources;
import unnamed.MessageScreen;
import unnamed.ImageItem;
import unnamed.EventLogger;
import unnamed.LimitedInputStream;
import unnamed.TextEditScreen;
import unnamed.StatusException;
import unnamed.g;
import unnamed.h;
import unnamed.Labels;
import unnamed.InputField;
import unnamed.Storage;
import unnamed.l;
import unnamed.m;
import unnamed.n;
import unnamed.o;
import unnamed.p;
import unnamed.q;
import unnamed.r;
import unnamed.CacheHandle;
import unnamed.t;
import unnamed.t$1;
import unnamed.u;
import unnamed.CacheEntry;
import unnamed.MenuItem2;
import unnamed.z;

/**
 * Has no state and only static methods, so it is used through its class name and, being abstract,
 * cannot be instantiated itself.
 */
public abstract class ClassManager {
    
    // Repeats the static initialisation of the class registered under the given name.
    public static void reinitClass(final String classname){
        // This key is the fully qualified name, the same string MiniGMail's static initializer
        // passes to CalraRel.classLoaded, so renaming the class means changing that string and both
        // tables here together.
        if(classname.equals("com.google.gm.MiniGMail")){
                // For MiniGMail this sets started back to true, so the next startPoint call builds
                // a new CacheHandle and starts the RecordStoreCache again.
                MiniGMail.staticClinitSuperClone();
        }else 
        if(classname.equals("af")){
                // From here on the key is the registered name: "af" reaches RecordStoreCache, and
                // passing "RecordStoreCache" itself would match no branch.
                RecordStoreCache.staticClinitSuperClone();
        }else 
        if(classname.equals("ah")){
                AbstractMailScreen.staticClinitSuperClone();
        }else 
        if(classname.equals("ai")){
                FontCache.staticClinitSuperClone();
        }else
        if(classname.equals("aj")){
                LoaderThread.staticClinitSuperClone();
        }else
        if(classname.equals("ak")){
                MetadataCache.staticClinitSuperClone();
        }else
        if(classname.equals("ao")){
                ClipRect.staticClinitSuperClone();
        }else
        if(classname.equals("as")){
                AboutScreen.staticClinitSuperClone();
        }else
        if(classname.equals("at")){
                CheckItem.staticClinitSuperClone();
        }else
        if(classname.equals("av")){
                ClosingTask.staticClinitSuperClone();
        }else
        if(classname.equals("ay")){
                BlockingOperation.staticClinitSuperClone();
        }else
        if(classname.equals("az")){
                BaseCanvas.staticClinitSuperClone();
        }else
        if(classname.equals("b")){
                // equals compares whole strings, so the one-letter key "b" matches only "b" and
                // never a longer key such as "bc" that starts with it, and key order never changes
                // which branch runs.
                ListRow.staticClinitSuperClone();
        }else
        if(classname.equals("bc")){
                PopupMenu.staticClinitSuperClone();
        }else
        if(classname.equals("bd")){
                DetailsScreen.staticClinitSuperClone();
        }else
        if(classname.equals("be")){
                AutosaveTask.staticClinitSuperClone();
        }else
        if(classname.equals("bf")){
                MainMenuScreen.staticClinitSuperClone();
        }else
        if(classname.equals("bg")){
                Dialog.staticClinitSuperClone();
        }else
        if(classname.equals("bh")){
                Codec.staticClinitSuperClone();
        }else
        if(classname.equals("bl")){
                LoginScreen.staticClinitSuperClone();
        }else
        if(classname.equals("bp")){
                MenuItem.staticClinitSuperClone();
        }else
        if(classname.equals("bq")){
                ScrollBar.staticClinitSuperClone();
        }else
        if(classname.equals("br")){
                Item.staticClinitSuperClone();
        }else
        if(classname.equals("bv")){
                // Keys such as "bv" happen to equal the class name, but the table still needs an
                // explicit entry, since nothing here derives a class from its name.
                bv.staticClinitSuperClone();
        }else
        if(classname.equals("bw")){
                bw.staticClinitSuperClone();
        }else
        if(classname.equals("bz")){
                ComposeForm.staticClinitSuperClone();
        }else
        if(classname.equals("cb")){
                cb.staticClinitSuperClone();
        }else
        if(classname.equals("cd")){
                cd.staticClinitSuperClone();
        }else
        if(classname.equals("cg")){
                cg.staticClinitSuperClone();
        }else
        if(classname.equals("ck")){
                Bucket.staticClinitSuperClone();
        }else
        if(classname.equals("cm")){
                cm.staticClinitSuperClone();
        }else
        if(classname.equals("cn")){
                // Keys "cn" and "dc" reach ItemList and ItemList2 through separate entries, since
                // the key alone decides the class and similar class names share nothing here.
                ItemList.staticClinitSuperClone();
        }else
        if(classname.equals("co")){
                Document.staticClinitSuperClone();
        }else
        if(classname.equals("cp")){
                cp.staticClinitSuperClone();
        }else
        if(classname.equals("cq")){
                TextItem.staticClinitSuperClone();
        }else
        if(classname.equals("cr")){
                TextItem2.staticClinitSuperClone();
        }else
        if(classname.equals("cs")){
                FolderStore.staticClinitSuperClone();
        }else
        if(classname.equals("cu")){
                // Key "cu" reaches the Graphics imported from package unnamed, not any platform
                // graphics class, because of the import at the top of the file.
                Graphics.staticClinitSuperClone();
        }else
        if(classname.equals("cv")){
                CacheLog.staticClinitSuperClone();
        }else
        if(classname.equals("cw")){
                cw.staticClinitSuperClone();
        }else
        if(classname.equals("cx")){
                cx.staticClinitSuperClone();
        }else
        if(classname.equals("cy")){
                cy.staticClinitSuperClone();
        }else
        if(classname.equals("d")){
                // Single-letter and two-letter keys are interleaved in this run; because every key
                // is distinct, their order affects only how many comparisons a lookup costs.
                Component.staticClinitSuperClone();
        }else
        if(classname.equals("db")){
                db.staticClinitSuperClone();
        }else
        if(classname.equals("dc")){
                ItemList2.staticClinitSuperClone();
        }else
        if(classname.equals("df")){
                DocumentScreen.staticClinitSuperClone();
        }else
        if(classname.equals("di")){
                Resources.staticClinitSuperClone();
        }else
        if(classname.equals("dj")){
                MessageScreen.staticClinitSuperClone();
        }else
        if(classname.equals("dk")){
                ImageItem.staticClinitSuperClone();
        }else
        if(classname.equals("dl")){
                EventLogger.staticClinitSuperClone();
        }else
        if(classname.equals("dm")){
                LimitedInputStream.staticClinitSuperClone();
        }else
        if(classname.equals("e")){
                TextEditScreen.staticClinitSuperClone();
        }else
        if(classname.equals("f")){
                StatusException.staticClinitSuperClone();
        }else
        if(classname.equals("h")){
                h.staticClinitSuperClone();
        }else
        if(classname.equals("i")){
                Labels.staticClinitSuperClone();
        }else
        if(classname.equals("j")){
                InputField.staticClinitSuperClone();
        }else
        if(classname.equals("k")){
                Storage.staticClinitSuperClone();
        }else
        if(classname.equals("l")){
                l.staticClinitSuperClone();
        }else
        if(classname.equals("o")){
                o.staticClinitSuperClone();
        }else
        if(classname.equals("r")){
                r.staticClinitSuperClone();
        }else
        if(classname.equals("s")){
                // Key "s" reaches CacheHandle, the class MiniGMail.startPoint instantiates before
                // starting the RecordStoreCache, which is itself under key "af".
                CacheHandle.staticClinitSuperClone();
        }else
        if(classname.equals("v")){
                CacheEntry.staticClinitSuperClone();
        }else
        if(classname.equals("y")){
                MenuItem2.staticClinitSuperClone();
        }else
        if(classname.equals("z")){
                z.staticClinitSuperClone();
        }else
        if(classname.equals("HandlerUI")){
                // From this key on, entries are no longer in alphabetical order and some keys are
                // full class names; placement affects only lookup cost, because no two keys are
                // equal.
                HandlerUI.staticClinitSuperClone();
        }else
        if(classname.equals("ab")){
                Commands.staticClinitSuperClone();
        }else
        if(classname.equals("a")){
                a.staticClinitSuperClone();
        }else
        if(classname.equals("m")){
                m.staticClinitSuperClone();
        }else
        if(classname.equals("Browser")){
                Browser.staticClinitSuperClone();
        }else
        if(classname.equals("n")){
                n.staticClinitSuperClone();
        }else
        if(classname.equals("Code")){
                Code.staticClinitSuperClone();
        }else
        if(classname.equals("p")){
                p.staticClinitSuperClone();
        }else
        if(classname.equals("q")){
                q.staticClinitSuperClone();
        }else
        if(classname.equals("t")){
                // Reinitialising "t" runs only t's hook, and t$1 has its own key "x" further down,
                // so it is not reached from here.
                t.staticClinitSuperClone();
        }else
        if(classname.equals("g")){
                g.staticClinitSuperClone();
        }else
        if(classname.equals("u")){
                u.staticClinitSuperClone();
        }else
        if(classname.equals("x")){//inner in t
                // Key "x" shares nothing with the name t$1, so only this table links the two, and
                // a caller must pass "x" to reach it.
                t$1.staticClinitSuperClone();
        }else
        if(classname.equals("ba")){
                StreamReader.staticClinitSuperClone();
        }else
        if(classname.equals("bi")){
                bi.staticClinitSuperClone();
        }else
        if(classname.equals("TBHandlerTmplt")){
                // TBHandlerTmplt and TextBoxHandler are keyed by their full class names, and each
                // gets its own hook call, so reinitialising one does not reinitialise the other.
                TBHandlerTmplt.staticClinitSuperClone();
        }else
        if(classname.equals("TextBoxHandler")){
                TextBoxHandler.staticClinitSuperClone();
        }else
        if(classname.equals("bk")){
                // Last branch, with no trailing else: an unmatched name falls out of the chain and
                // the method returns normally, with no exception or log.
                bk.staticClinitSuperClone();
        }
    }//public static void reinitClass(String classname)
    
    
    // Clears the static state of the class registered under the given name.
    public static void cleanClass(final String classname){
        // The precondition and cost match reinitClass: a null name throws NullPointerException at
        // this first equals, and a lookup makes at most 82 comparisons.
        if(classname.equals("com.google.gm.MiniGMail")){
                // For MiniGMail this clears started and handler; a later reinitClass sets started
                // true again but leaves handler null until startApp runs and builds a new
                // HandlerUI.
                MiniGMail.staticSuperCleaningRoutine();
        }else 
        if(classname.equals("af")){
                // Key "af" again reaches RecordStoreCache; this clears its static state through
                // the class hook and is a separate step from the shutdown call
                // MiniGMail.destroyApp makes on the instance.
                RecordStoreCache.staticSuperCleaningRoutine();
        }else 
        if(classname.equals("ah")){
                AbstractMailScreen.staticSuperCleaningRoutine();
        }else 
        if(classname.equals("ai")){
                FontCache.staticSuperCleaningRoutine();
        }else
        if(classname.equals("aj")){
                LoaderThread.staticSuperCleaningRoutine();
        }else
        if(classname.equals("ak")){
                MetadataCache.staticSuperCleaningRoutine();
        }else
        if(classname.equals("ao")){
                ClipRect.staticSuperCleaningRoutine();
        }else
        if(classname.equals("as")){
                AboutScreen.staticSuperCleaningRoutine();
        }else
        if(classname.equals("at")){
                CheckItem.staticSuperCleaningRoutine();
        }else
        if(classname.equals("av")){
                ClosingTask.staticSuperCleaningRoutine();
        }else
        if(classname.equals("ay")){
                BlockingOperation.staticSuperCleaningRoutine();
        }else
        if(classname.equals("az")){
                BaseCanvas.staticSuperCleaningRoutine();
        }else
        if(classname.equals("b")){
                ListRow.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bc")){
                PopupMenu.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bd")){
                DetailsScreen.staticSuperCleaningRoutine();
        }else
        if(classname.equals("be")){
                AutosaveTask.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bf")){
                MainMenuScreen.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bg")){
                Dialog.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bh")){
                Codec.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bl")){
                LoginScreen.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bp")){
                MenuItem.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bq")){
                ScrollBar.staticSuperCleaningRoutine();
        }else
        if(classname.equals("br")){
                Item.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bv")){
                bv.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bw")){
                bw.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bz")){
                ComposeForm.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cb")){
                cb.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cd")){
                cd.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cg")){
                cg.staticSuperCleaningRoutine();
        }else
        if(classname.equals("ck")){
                // Key "ck" reaches Bucket in both tables, and as in reinitClass this branch is
                // reached only after every earlier key has failed to match.
                Bucket.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cm")){
                cm.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cn")){
                ItemList.staticSuperCleaningRoutine();
        }else
        if(classname.equals("co")){
                Document.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cp")){
                cp.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cq")){
                TextItem.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cr")){
                TextItem2.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cs")){
                FolderStore.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cu")){
                // Key "cu" again reaches the Graphics from package unnamed, so cleaning it leaves
                // any platform graphics class as it was.
                Graphics.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cv")){
                CacheLog.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cw")){
                cw.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cx")){
                cx.staticSuperCleaningRoutine();
        }else
        if(classname.equals("cy")){
                cy.staticSuperCleaningRoutine();
        }else
        if(classname.equals("d")){
                Component.staticSuperCleaningRoutine();
        }else
        if(classname.equals("db")){
                db.staticSuperCleaningRoutine();
        }else
        if(classname.equals("dc")){
                // Key "dc" clears ItemList2 only; ItemList, under "cn", keeps its state.
                ItemList2.staticSuperCleaningRoutine();
        }else
        if(classname.equals("df")){
                DocumentScreen.staticSuperCleaningRoutine();
        }else
        if(classname.equals("di")){
                Resources.staticSuperCleaningRoutine();
        }else
        if(classname.equals("dj")){
                MessageScreen.staticSuperCleaningRoutine();
        }else
        if(classname.equals("dk")){
                ImageItem.staticSuperCleaningRoutine();
        }else
        if(classname.equals("dl")){
                EventLogger.staticSuperCleaningRoutine();
        }else
        if(classname.equals("dm")){
                LimitedInputStream.staticSuperCleaningRoutine();
        }else
        if(classname.equals("e")){
                TextEditScreen.staticSuperCleaningRoutine();
        }else
        if(classname.equals("f")){
                StatusException.staticSuperCleaningRoutine();
        }else
        if(classname.equals("h")){
                h.staticSuperCleaningRoutine();
        }else
        if(classname.equals("i")){
                Labels.staticSuperCleaningRoutine();
        }else
        if(classname.equals("j")){
                InputField.staticSuperCleaningRoutine();
        }else
        if(classname.equals("k")){
                Storage.staticSuperCleaningRoutine();
        }else
        if(classname.equals("l")){
                l.staticSuperCleaningRoutine();
        }else
        if(classname.equals("o")){
                o.staticSuperCleaningRoutine();
        }else
        if(classname.equals("r")){
                r.staticSuperCleaningRoutine();
        }else
        if(classname.equals("s")){
                // Key "s" clears CacheHandle's statics; MiniGMail.startPoint makes a fresh
                // CacheHandle only after reinitClass has set started true again.
                CacheHandle.staticSuperCleaningRoutine();
        }else
        if(classname.equals("v")){
                CacheEntry.staticSuperCleaningRoutine();
        }else
        if(classname.equals("y")){
                MenuItem2.staticSuperCleaningRoutine();
        }else
        if(classname.equals("z")){
                z.staticSuperCleaningRoutine();
        }else
        if(classname.equals("HandlerUI")){
                // Cleaning under "HandlerUI" and under MiniGMail's key are separate calls, and
                // only the latter nulls MiniGMail.handler, as its routine shows.
                HandlerUI.staticSuperCleaningRoutine();
        }else
        if(classname.equals("ab")){
                Commands.staticSuperCleaningRoutine();
        }else
        if(classname.equals("a")){
                a.staticSuperCleaningRoutine();
        }else
        if(classname.equals("m")){
                m.staticSuperCleaningRoutine();
        }else
        if(classname.equals("Browser")){
                // Browser and Code are keyed by their class names, unlike the short keys around
                // them, and both spellings must stay exact to match.
                Browser.staticSuperCleaningRoutine();
        }else
        if(classname.equals("n")){
                n.staticSuperCleaningRoutine();
        }else
        if(classname.equals("Code")){
                Code.staticSuperCleaningRoutine();
        }else
        if(classname.equals("p")){
                p.staticSuperCleaningRoutine();
        }else
        if(classname.equals("q")){
                q.staticSuperCleaningRoutine();
        }else
        if(classname.equals("t")){
                // Keys "t" and "x" are separate entries, so cleaning "t" does not clean t$1, and
                // each must be named on its own.
                t.staticSuperCleaningRoutine();
        }else
        if(classname.equals("g")){
                g.staticSuperCleaningRoutine();
        }else
        if(classname.equals("u")){
                u.staticSuperCleaningRoutine();
        }else
        if(classname.equals("x")){//inner in t
                // This pairing of "x" with t$1 must match the one in reinitClass, or the two
                // operations would act on different classes.
                t$1.staticSuperCleaningRoutine();
        }else
        if(classname.equals("ba")){
                StreamReader.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bi")){
                bi.staticSuperCleaningRoutine();
        }else
        if(classname.equals("TBHandlerTmplt")){
                TBHandlerTmplt.staticSuperCleaningRoutine();
        }else
        if(classname.equals("TextBoxHandler")){
                TextBoxHandler.staticSuperCleaningRoutine();
        }else
        if(classname.equals("bk")){
                // There is no trailing else here either, so cleaning an unknown or misspelled name
                // silently leaves every class's static state as it was.
                bk.staticSuperCleaningRoutine();
        }
    }
}
