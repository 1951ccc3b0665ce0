/*
 * Starts the mail program under CalraRel. startApp builds the shared HandlerUI, startPoint sets up
 * and starts the RecordStoreCache once per class load, and destroyApp shuts that cache down before
 * reporting that the program is destroyed.
 */
package com.google.gm;

import calrarel.FakeMIDlet;
import calrarel.CalraRel;

import unnamed.HandlerUI;
import unnamed.HandlerUIIFace;
import unnamed.RecordStoreCache;
import unnamed.CacheHandle;

public class MiniGMail extends FakeMIDlet implements HandlerUIIFace{
    
    
    /**
     * The static initialiser and each reinit set this true, and startPoint clears it, so only the
     * first startPoint call after a load builds the cache.
     */
    public static volatile boolean started;
    public static HandlerUI handler;

    public void startApp() {
        handler = new HandlerUI(this);
    }
    
    public void startPoint(){
        if(started){
            started = false;
            RecordStoreCache.setInstance(new CacheHandle(this));
            RecordStoreCache.getInstance().start();
        }//if(started){
    }

    public void pauseApp() {
        RecordStoreCache.getInstance();
    }

    public void destroyApp(boolean unconditional) {
        // Shuts the cache down first, so it is stopped before the platform is told the program is
        // gone.
        RecordStoreCache.getInstance().shutdown();
        notifyDestroyed();
    }

    static {
        CalraRel.classLoaded("com.google.gm.MiniGMail");
        started = true;
    }//static{

    // Repeats the static initialisation when CalraRel reloads this class.
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("com.google.gm.MiniGMail");
        started = true;
    }

    // Resets the static state when CalraRel unloads this class.
    public static void staticSuperCleaningRoutine() {
        started = false;
        handler = null;
    }
}
