/*
 * Single callback interface whose transferMsg method takes no arguments and returns nothing.
 */
package com.welravo.app.mytools;

public interface IBtnCallListener {

    public void transferMsg();

}
