/*
 * Callbacks that receive the index of a chosen menu entry, soft key or clicked item.
 */
package com.garlevel.knighttestgame.adapter;

public interface GameEventListener {
    void listenMenu(int index);

    void listenSoftKeys(int index);

    void itemClicked(int index);
}
