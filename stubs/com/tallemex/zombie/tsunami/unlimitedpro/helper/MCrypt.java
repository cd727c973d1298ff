package com.tallemex.zombie.tsunami.unlimitedpro.helper;

/** Stand-in: by the project's rules no decoder is written; decrypt hands its input on undecoded. */
public class MCrypt {

    public String decrypt(String s) {
        return s;
    }
}
