/*
 * Reuses UpdateInfoActivity unchanged under this module's own activity name.
 */
package com.zenbefen.android.factory;

public class ModUserCenterStyle19UpdateInfoActivity extends UpdateInfoActivity {}
