/*
 * Shared string keys for the attachment add, delete and recording-finished messages, plus int
 * codes for attachment types and the add entry.
 */
package com.zenbefen.android.factory.utils;

public class ModContribute11Constants {
    public static final String ATTACHES_ADD_TYPE = "attaches_add_type";//当前附件类型
    public static final String ATTACHES_DELETE_ACTION = "attaches_delete_action";//删除action
    public static final String ATTACHES_RECORD_FINISH_ACTION = "attaches_record_finish_action";//录音完成的广播

    public static final String ATTACHES_DELETE_TYPE = "attaches_delete_type";//当前删除的附件类型
    /**
     * Unlike the other keys, its value is upper case, so senders and receivers must use this
     * constant rather than a lower-case literal.
     */
    public static final String ATTACHES_DELETE_POSITION = "ATTACHES_DELETE_POSITION";//当前删除的Position
    public static final String ATTACHES_RECORD_AUDIO_URL = "attaches_record_audio_url";//录音完成后的录音真实地址

    public static final int ATTACHES_TYPE_NUM = 5;//附件总个数
    public static final int ATTACHES_TYPE_PIC = 0;
    public static final int ATTACHES_TYPE_VIDEO = 1;
    public static final int ATTACHES_TYPE_AUDIO = 2;
    public static final int ATTACHES_ADD = 3;

}
