// Stand-in for the unserved Umeng share SDK (com.umeng.socialize): the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum lists many more platforms; only WEIXIN exists here.
     */
    WEIXIN
}
