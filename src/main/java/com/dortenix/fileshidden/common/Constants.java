/*
 * Shared constants that classes pick up by implementing the interface, so names such as
 * KEY_PASSWORD or DIALOG_UPDATE_ALERT can be used unqualified. Dialog ids sit in the 100s, options
 * menu ids in the 200s and context menu ids in the 300s. Further groups hold storage paths, string
 * identifiers, and preference file and key names.
 */
package com.dortenix.fileshidden.common;

public interface Constants {

	// UI Msg
	int FAILURE = -1;
	int SUCCESS = 0;

	int DESPLAY_TIME = 1600;

	// Dialog Constants
	int DIALOG_EXIT_CONFIRM = 100;
	/**
	 * Dialog ids go to showDialog and are matched as case labels in onCreateDialog, where two
	 * labels with the same value in one switch do not compile.
	 */
	int DIALOG_HIDE_FILE = 101;
	int DIALOG_HIDE_FILES = 102;
	int DIALOG_NO_CHOICE = 103;
	int DIALOG_RECOVER_FILE = 104;
	int DIALOG_RECOVER_FILES = 105;
	int DIALOG_PASSWORD_ERROR = 106;
	int DIALOG_ANSWER_ERROR = 106;
	int DIALOG_NOT_SETTING = 107;
	int DIALOG_SETTING_ALERT = 108;
	int DIALOG_UNKOWN_FILE = 109;
	int DIALOG_ABOUT = 110;
	int DIALOG_CONFIRM_DELETE_FILE = 111;
	int DIALOG_NOT_ENOUGH_MONEY = 112;
	int DIALOG_UPDATE_ALERT = 113;
	int DIALOG_NOT_EQUALS = 114;

	// Menu ContextMenu
	int OP_GROUP = 0;

	int CTX_MENU_OPEN = 300;
	int CTX_MENU_CHOOSE = 301;
	int CTX_MENU_HIDE = 302;
	int CTX_MENU_RECOVER = 303;
	int CTX_MENU_DELETE = 304;

	int MENU_EXIT = 200;
	int MENU_ABOUT = 201;
	int MENU_FEEDBACK = 202;
	int MENU_HELP = 203;
	int MENU_FIND_PASSWORD = 204;
	int MENU_SHARE = 205;
	int MENU_UPDATE_PASSWORD = 206;
	int MENU_KILL_AD = 207;
	int MENU_UPDATE = 208;

	// sort
	int FIRST = 0;
	int SECOND = 1;
	int THIRD = 2;
	int FOURTH = 3;
	int FIFTH = 4;
	int SIXTH = 5;
	int SEVENTH = 6;

	// Dir Root
	String SD_ROOT = "/sdcard/";
	String DISPLAY_ROOT = "/sdcard";
	String HIDDEN_ROOT = "/sdcard/.dortenix/";

	/**
	 * This is HIDDEN_ROOT with "sdcard/" appended; note that SD_ROOT ends in a slash and
	 * DISPLAY_ROOT does not.
	 */
	String DISPLAY_HIDDEN_ROOT = "/sdcard/.dortenix/sdcard/";
	String RESTORE_PATH = "/sdcard/fileHidden_recover/";

	String HELP = "com.dortenix.files_hidden.help";
	String FIND_PASSWORD = "com.dortenix.files_hidden.find_password";
	String OPEN_FILE = "open_file";
	String OPEN_FILE_LIST = "com.dortenix.fileshidden.console";
	String UPDATE = "com.dortenix.files_hidden.update";

	// String
	String TAG = "File Hidden";
	String EMPTY = "";
	String Y = "y";
	String N = "n";

	int AD_VIEW = 0;
	
	int PRICE_KILL_AD = 200;
	String VIRTUAL_MONEY_UNIT = "根";
	String KEY_VIRTUAL_MONEY = "key_virtual_money";
	String KEY_AD_DISPLAY = "ad_display";
	String SECRET_FILE = "secret_file";

	/**
	 * Name of the private preference file; the KEY_ values are keys inside it, and UpdateActivity
	 * writes KEY_PASSWORD, KEY_VISTOR_PASSWORD, KEY_QUESTION and KEY_ANSWER.
	 */
	String APP_PREFERENCE = "hide_files_preference";
	String KEY_PASSWORD = "pre_password";
	String KEY_VISTOR_PASSWORD = "pre_vistor_password";
	/**
	 * UpdateActivity uses this in place of an empty visitor password field.
	 */
	String VISITOR_PASSWORD = "1";
	String KEY_QUESTION = "pre_question";
	String KEY_ANSWER = "pre_answer";
	String KEY_HIDE_NO_REPEAT = "pre_hide_no_repeat";
	String KEY_RECOVER_NO_REPEAT = "pre_recover_no_repeat";
	
	/**
	 * SecretFileAdapter uses only the length of this pattern, 14 characters, as the size of the
	 * suffix it strips from hidden file names.
	 */
	String DATE_FORMAT = "yyyyMMddHHmmss";
}
