/*
 * Fetches the store list for the logged-in user's number, off whatever thread runs it. It then
 * sends the raw response string to OrderActivity's handler under the bundle key data, leaving
 * msg.what at 0.
 */
package com.melleza.supplyclient;

import android.os.Bundle;
import android.os.Message;

import com.melleza.application.SupplyClientApp;
import com.melleza.net.StoreApi;

class OrderDataLoader implements Runnable {
    final OrderActivity owner;
    OrderDataLoader(OrderActivity owner){
        this.owner = owner;
    }
    public void run() {
        SupplyClientApp app = (SupplyClientApp) owner.getApplication();
        String responseString = StoreApi.getStoreList(app.getLoginUser().getsNo());
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("data",responseString);
        msg.setData(data);

        owner.handler.sendMessage(msg);
    }
}
