// Stand-in for the OMID SDK's view-tree walker (not served by any registry): the ad-view
// measuring itself is not rebuilt; it keeps whether walking is running, paused or stopped.
package com.iab.omid.library.mmadbridge.walking;

public class TreeWalker {
    public enum State { STOPPED, RUNNING, PAUSED }

    private static final TreeWalker INSTANCE = new TreeWalker();
    private State state = State.STOPPED;

    public static TreeWalker getInstance() {
        return INSTANCE;
    }

    public void h() {
        state = State.RUNNING;
    }

    public void g() {
        if (state == State.RUNNING) state = State.PAUSED;
    }

    public void j() {
        state = State.STOPPED;
    }
}
