/*
 * Holds three encoded strings that go through ImageLoader.decrypt before use: two become ad unit
 * ids and one is passed to StartApp initialization.
 */
package com.tallemex.zombie.tsunami.unlimitedpro;

public class GLOBAL {
    public static String aNvwertyui = "668d4a031b9875071f095cf73b2454fa96996c278a9bfddccd636e5761b66df4a83b76ddf7c6a5973a1475ce4c4335fd";
    public static String aIasdfgj = "668d4a031b9875071f095cf73b2454fa0e3cbe7401881764e41ab6bc87b0484d4a1a5e4a4df539cec56ed17f2f1720ab";
    public static String aShfnudkf = "33f06d44edf8fc4561207ff2967a4814";
}
