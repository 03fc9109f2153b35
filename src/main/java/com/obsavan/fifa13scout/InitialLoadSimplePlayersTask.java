/*
 * Calls PlayerHelper.getAllPlayers on a background thread and discards its result.
 */
package com.obsavan.fifa13scout;

import android.os.AsyncTask;

import data.PlayerHelper;

public class InitialLoadSimplePlayersTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        PlayerHelper.getAllPlayers();
        return null;
    }
}
