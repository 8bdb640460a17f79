package com.fendelin.autoid.rfhmmanager;

/** The RF manager service's channel for tag results: each call carries one JSON reply. */
oneway interface IRFResultCallback {
    void receive(String result);
}
