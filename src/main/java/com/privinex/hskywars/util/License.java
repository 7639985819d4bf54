package com.privinex.hskywars.util;

/**
 * The licence details that the plug-in's information command shows. They would come from the
 * author's licence server, which this build does not reach: no key is kept or checked here, and
 * nothing depends on a licence. Since no server answers (a stand-in would always refuse), every
 * getter gives null.
 */
public class License {

    private static License instance;

    private final String userName;
    private final String user;
    private final String uniqueId;

    private License() {
        this.userName = null;
        this.user = null;
        this.uniqueId = null;
    }

    public static synchronized License getInstance() {
        if (instance == null) {
            instance = new License();
        }
        return instance;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUSER() {
        return this.user;
    }

    public String getUNIQUEID() {
        return this.uniqueId;
    }
}
