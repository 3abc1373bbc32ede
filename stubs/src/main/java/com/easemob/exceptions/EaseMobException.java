// Stand-in for the Easemob IM SDK 2.x (not served): the checked error of the stand-in's chat
// calls (a group fetch while signed out, a missing message attribute).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
