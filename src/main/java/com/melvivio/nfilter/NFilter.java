/*
 * Holds the settings for an on-screen keypad and turns them either into an in-layout keypad view
 * or into a started keypad activity. Callers get the shared instance from getInstance, call the
 * setters, and then open the keypad. onViewNFilter and the WebView URL handlers pack the settings
 * into an NFilterViewTO for NFilterView or NFilterDynamicView, which nFilterClose, nFilterClear
 * and configurationChanged then act on. onNFilter, setOnClick and setOnNFilter instead copy the
 * settings into Intent extras and start NFilterChar, NFilterNum or NFilterSerialNum for a result.
 * Intent keys, resource names, URL parameter names and log texts are built at run time by
 * decodeString from decodeTable and seedValue, and getLocalEncdata encrypts caller data through
 * NFilterIP without showing any keypad.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Debug;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.melvivio.nfilter.command.view.NFilterDynamicView;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterView;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.HeadSetIntentReceiver;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.RecycleUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Configures the secure keypad and opens it either as a view or as a keypad activity.
 */
public class NFilter {

    public static final int ALPHA_ALL = 0;

    public static final int ALPHA_LOWER = 1;

    public static final int ALPHA_UPPER = 2;

    public static final int CANCELED = 110;

    public static final long CLOSEFOCUS = 203009789166367937L;

    public static final String COWORKER_CODE = "YOUR_COWORKER_CODE";

    protected static final String CUSTOMLOGO = "customlogo";

    protected static final String CUSTOMLOGOLAYOUT = "customlogoLayout";

    protected static final String DESC = "desc";

    protected static final String DESCCOLOR = "descColor";

    protected static final String DESCSECOND = "descSecond";

    public static final long DONEFOCUS = -5743565934200411539L;

    protected static final String DROIDX = "DroidX";

    protected static final String DUMMYDATA = "dummydata";

    protected static final String ENCDATA = "encdata";

    /**
     * FUNCTIONBAR_A and FUNCTIONBAR_TOGGLE are the values setFunctionBar documents; functionBar
     * starts at FUNCTIONBAR_TOGGLE and is passed unchanged to NFilterViewTO for the character
     * keypad and to every keypad activity as a long extra.
     */
    public static final long FUNCTIONBAR_A = 2986451623921606016L;

    public static final long FUNCTIONBAR_TOGGLE = 4634733121445232331L;

    protected static final String HONEYCOMBFULLSCREEN = "honeycombFullscreen";

    public static final int INTERNET_PERMISSION_DENIED = 985;

    protected static final String IS_MASKING = "masking";

    protected static final String KEYMODE = "keymode";

    /**
     * onViewNFilter and launchNFilter test these three keypad types by equality and also pass the
     * chosen one on through NFilterViewTO.setKeypadType, so the three values must stay distinct; a
     * value that matches none of them selects no layout and no activity.
     */
    public static final long KEYPADCHAR = 6868156910171058480L;

    public static final long KEYPADNUM = -2516352365369848050L;

    public static final long KEYPADSERIALNUM = -2515736638855147762L;

    public static final int KEY_0 = 0;
    public static final int KEY_1 = 1;
    public static final int KEY_2 = 2;
    public static final int KEY_3 = 3;
    public static final int KEY_4 = 4;
    public static final int KEY_5 = 5;
    public static final int KEY_6 = 6;
    public static final int KEY_7 = 7;
    public static final int KEY_8 = 8;
    public static final int KEY_9 = 9;

    protected static final String LEN = "len";

    /**
     * Masking modes are stored by setMasking and sent to the activities as a decimal string;
     * launchNFilter applies a masking argument only when it is zero or more, so the -1 passed by
     * several onNFilter overloads keeps the current mode.
     */
    public static final int MASKING_ALL = 2;

    public static final int MASKING_DEFAULT = 1;

    public static final int MASKING_ID = 4;

    public static final int MASKING_NON = 0;

    public static final int MASKING_ONE_FIELD_ID = 5;

    protected static final String NAME = "name";

    public static final long NEXTFOCUS = 660169175562888022L;

    protected static final int NFILTER_ACTIVITY_CHANGE_DISPLAY_1 = 100;

    protected static final int NFILTER_ACTIVITY_CHANGE_DISPLAY_2 = 200;

    protected static final int NFILTER_ACTIVITY_CONFIGURATION_CHANGED = 6;

    protected static final int NFILTER_ACTIVITY_GET_INTENT = 2;

    public static final String NFILTER_ACTIVITY_RUN_FAILED_INFO = "nFilterActRunFailed";

    protected static final int NFILTER_ACTIVITY_SET_DISPALY_LAYOUT = 3;

    protected static final int NFILTER_ACTIVITY_SET_KEYPAD_LAYOUT = 4;

    protected static final int NFILTER_ACTIVITY_SET_TOP_WIDGET = 5;

    protected static final int NFILTER_ACTIVITY_TOP_VIEW_ARRANGE = 7;

    protected static final int NFILTER_ACTIVITY_TOP_VIEW_INIT = 6;

    protected static final int NFILTER_ACTIVITY_TOP_VIEW_VISIBLE = 8;

    protected static final int NFILTER_ACTIVITY_VIEW_INIT = 1;

    public static final int NOT_MATCHED_SIZE = 980;

    public static final int PAD_OPTION_1 = 1;

    public static final int PAD_OPTION_2 = 2;

    protected static final String PLAINTXT = "plaintxt";

    protected static final String PLAINTXTLENGTH = "plaintxtlength";

    public static final long PREFOCUS = 7265331176354107495L;

    public static final int PUBLIC_KEY_IS_INVALID = 990;

    public static final int REPLACE_CLICK = 1000;

    protected static final String SKIN_BIGFONT = "bigfont";

    public static final int VIEW_NOT_FOUND = 950;

    protected static final String XMLURL = "xmlurl";

    /**
     * Source for decodeString: each decoded string reads a run of consecutive entries starting at
     * offset + 4. Each character is derived from the one before it, so editing one entry changes
     * that character and every later character of the same string. It must stay declared above
     * version, which is decoded while the class loads, because static initializers run in textual
     * order.
     */
    private static final short[] decodeTable = {107, -78, -73, 95, -1123, -1133, -1143, -1131, -1128, -1132, -1145, -1134,
            -1089, -1133, -1119, -1118, -1152, -1141, -1127, -1132, -1151, -1129, -1137, -1098, -1153, -1146, -1126,
            -1123, -1135, -1131, -1148, -1096, -1173, -1126, -1123, -1137, -1147, -1129, -1134, -1131, -1142, -1123,
            -1141, -1129, -1208, -1134, -1046, 9594, -1166, -11830, -1211, -1126, -1149, -1122, -1141, -1123, -1066,
            -1218, -1127, -1137, -1097, -1160, -1154, -1093, -1151, -1137, -1066, -1164, -1134, -1104, -1126, -1137,
            -1137, -1142, -1119, -1147, -1115, -1149, -1141, -1126, -1120, -1146, -1128, -1154, -1108, -1157, -1121,
            -1130, -1152, -1131, -1128, -1058, -1164, -1134, -1134, -1134, -1126, -1127, -1149, -1141, -1126, -1120,
            -1154, -1120, -1147, -1125, -1126, -1145, -1121, -1157, -1121, -1130, -1152, -1120, -1147, -1138, -1117,
            -1147, -1100, -1171, -1115, -1144, -1131, -1128, -1142, -1102, -1160, -1154, -1152, -1132, -1135, -1129,
            -1132, -1132, -1128, -1154, -1125, -1119, -1137, -1137, -1145, -1117, -1155, -1121, -1145, -1139, -1130,
            -1123, -1142, -1139, -1092, -1163, -1153, -1115, -1127, -1143, -1123, -1145, -1126, -1127, -1094, -1150,
            -1150, -1119, -1130, -1138, -1137, -1129, -1122, -1151, -1123, -1136, -1139, -1096, -1163, -1138, -1132,
            -1135, -1146, -1132, -1125, -1128, -1142, -1102, -1160, -1154, -1074, -1136, -1129, -1134, -1133, -1137,
            -1136, -1133, -1102, -1150, -1149, -1121, -1134, -1143, -1100, -1155, -1151, -1123, -1132, -1116, -1150,
            -1149, -1121, -1134, -1143, -1139, -1147, -1131, -1130, -1149, -1054, -1199, -1145, -1134, -1137, -1122,
            -1132, -1153, -1119, -1133, -1066, -1217, -1124, -1151, -1113, -1126, -1073, -1135, -1103, -1151, -1137,
            -1134, -1139, -1139, -1127, -1120, -1147, -1125, -1126, -1145, -1104, -1173, -1126, -1135, -1148, -1118,
            -1118, -1152, -1132, -1146, -1133, -1124, -1130, -1123, -1142, -1139, -1140, -1138, -1130, -1126, -1127,
            -1143, -1127, -1147, -1122, -1121, -1146, -1126, -1094, -1094, -1169, -1137, -1142, -1119, -1147, -1052,
            -1220, -1117, -1147, -1066, -1120, -1143, -1122, -1152, -1132, -1116, -1135, -1144, -1127, -1171, -1115,
            -1144, -1131, -1128, -1067, -1177, -1160, -1154, -1045, -1207, -1144, -1051, -1171, -1174, -1137, -1138,
            -1139, -1045, -1188, -1145, -1145, -1143, -1118, -1079, -1139, -1140, -1119, -1143, -1140, -1050, -1212,
            -1141, -1125, -1134, -1058, -1164, -1134, -1104, 20402, -6447, -5201, 3906, 938, -20402, -1210, -1123,
            -1158, -1124, -1140, -1133, -1050, 20373, -9477, 3786, -19218, 12148, -496, -15054, 16631, -7963, -12084,
            -1120, -1199, -1136, -1151, -1123, -1147, -1121, -1145, -1139, -1045, -1213, -1137, -1052, -1220, -1121,
            -1130, -1152, -1047, 16265, -2850, -2313, -1718, -15054, 9565, 2671, -15638, 9838, 2626, -15880, -1154,
            -1131, -1065, -1199, -1151, -1123, -1148, -1126, -1126, -1143, -1140, -1050, -1207, -1144, -1051, -1151,
            -1117, -1200, -1137, -1149, -1137, -1116, -1134, -1143, -1056, -1151, -1133, -1134, -1123, -1135, -1131,
            -1148, -1086, -1177, -1140, -1115, -1144, -1127, -1117, -1147, -1149, -1120, -1131, -1137, -1098, -1175,
            -1121, -1135, -1144, -1127, -1133, -1126, -1127, -1149, -1141, -1126, -1120, -1157, -1121, -1130, -1152,
            -1130, -1123, -1142, -1139, -1140, -1138, -1130, -1130, -1093, -1185, -1133, -1134, -1129, -1133, -1104,
            -1151, -1151, -1117, -1146, -1133, -1110, -1153, -1130, -1152, -1080, -1168, -1151, -1123, -1147, -1121,
            -1145, -1139, -1091, -1126, -1169, -1137, -1142, -1119, -1147, -1081, -1134, -1134, -1134, -1134, -1134,
            -1134, -1134, -1134, -1134, -1152, -1132, -1135, -1129, -1132, -1112, -1152, -1129, -1150, -1122, -1137,
            -1122, -1132, -1145, -1127, -1102, -1175, -1121, -1135, -1144, -1127, -1141, -1133, -1125, -1154, -1112,
            -1146, -1132, -1123, -1106, -1181, -1125, -1134, -1141, -1118, -1149, -1121, -1134, -1143, -1126, -1169,
            -1137, -1142, -1119, -1147, -1052, -1180, -1126, -1169, -1137, -1142, -1119, -1147, -1152, -1132, -1135,
            -1129, -1132, -1133, -1137, -1126, -1142, -1152, -1132, -1135, -1129, -1132, -1093, -1171, -1144, -1131,
            -1130, -1123, -1158, -1126, -1169, -1137, -1142, -1119, -1147, -1052, -1213, -1133, -1089, -1168, -1151,
            -1123, -1147, -1121, -1145, -1139, -1091, -1126, -1169, -1137, -1142, -1119, -1147, -1052, -1127, -1135,
            -1148, -1088, -1169, -1130, -1141, -1126, -1141, -1126, -1105, -1151, -1137, -1100, -1165, -1136, -1142,
            -1130, -1145, -1131, -1140, -1127, -1124, -1135, -1148, -1118, -1067, -1164, -1134, -1134, -1134, -1122,
            -1157, -1089, -1160, -1154, -1093, -1151, -1137, -1106, -1163, -1138, -1132, -1135, -1146, -1122, -1152,
            -1126, -1132, -1139, -1127, -1130, -1133, -1132, -1140, -1180, -1089, -1178, -1088, -1133, -1178, -1135,
            -1090, -1178, -1088, -1129, -1139, -1132, -1133, -1183, -1088, -1137, -1128, -1184, -1082, -1143, -1132,
            -1177, -1086, -1135, -1181, -1091, -1141, -1132, -1133, -1143, -1133, -1140, -1136, -1151, -1123, -1147,
            -1121, -1145, -1139, -1045, -1164, -1134, -1134, -1134, -1134, -1134, -1134, -1134, -1134, -1134, -1134,
            -1104, -1144, -1125, -1095, -1135, -1141, -1127, -1149, -1119, -1128, -1139, -1148, -1117, -1156, -1112,
            -1135, -1144, -1127, -1128, -1154, -1120, -1149, -1138, -1130, -1141, -1126, -1100, -1160, -1154, -1093,
            -1151, -1137, -1100, -1185, -1133, -1134, -1129, -1133, -1096, -1163, -1138, -1132, -1135, -1146, -1139,
            -1127, -1151, -1135, -1148, -1118, -1096, -1135, -1148, -1118, -1102, -1178, -1131, -1137, -1137, -1119,
            -1209, -1128, -1154, -1125, -1119, -1137, -1066, -1164, -1134, -1104, -1133, -1136, -1142, -1130, -1145,
            -1131, -1140, -1127, -1124, -1129, -1139, -1148, -1117, -1156, -1112, -1135, -1144, -1127, -1128, -1149,
            -1121, -1146, -1126, -1141, -1126, -1152, -1132, -1135, -1129, -1132, -1097, -1163, -1138, -1132, -1135,
            -1146, -1119, -1137, -1113, -1167, -1138, -1123, -1140, -1133, -1152, -1132, -1135, -1129, -1132, -1133,
            -1137, -1126, -1142, -1099, -1155, -1158, -1124, -1140, -1133, -1135, -1148, -1118, -1118, -1152, -1132,
            -1146, -1133, -1124, -1101, -1178, -1131, -1137, -1137, -1152, -1118, -1140, -1134, -1130, -1094, -1164,
            -1147, -1123, -1136, -1141, -1093, -1171, -1127, -1147, -1127, -1132, -1152, -1132, -1135, -1129, -1132,
            -1132, -1128, -1154, -1125, -1119, -1137, -1153, -1120, -1129, -1150, -1122, -1126, -1137, -1137, -1142,
            -1119, -1147, -1115, -1149, -1141, -1126, -1120, -1154, -1120, -1147, -1125, -1126, -1145, -1121, -1146,
            -1128, -1154, -1108, -1157, -1121, -1130, -1152, -1147, -1131, -1130, -1149, -1054, -1204, -1146, -1121,
            -1134, -1126, -1073, -1121, -1145, -1130, -1123, -1136, -1136, -1128, -1139, -1148, -1117, -1156, -1112,
            -1135, -1144, -1127, -1128, -1154, -1120, -1149, -1135, -1148, -1118, -1118, -1156, -1151, -1113, -1136,
            -1123, -1135, -1139, -1127, -1151, -1095, -1160, -1154, -1093, -1151, -1137, -1100, -1185, -1133, -1134,
            -1129, -1133, -1096, -1163, -1138, -1132, -1135, -1146, -1081, -1189, -1126, -1137, -1137, -1142, -1119,
            -1147, -1115, -1138, -1139, -1127, -1151, -1115, -1146, -1128, -1154, -1108, -1157, -1121, -1130, -1152,
            -1120, -1147, -1125, -1126, -1145, -1104, -1173, -1126, -1123, -1137, -1147, -1089, -1165, -1139, -1145,
            -1104, -1153, -1130, -1152, -1126, -1169, -1137, -1142, -1119, -1147, -1052, -1213, -1133, -1089, -1168,
            -1151, -1123, -1147, -1121, -1145, -1139, -1091, -1126, -1169, -1137, -1142, -1119, -1147, -1131, -1123,
            -1132, -1140, -1126, -1145, -1106, -1151, -1137, -1095, -1139, -1106, -1160, -1154, -1093, -1151, -1137,
            -1101, -1178, -1131, -1137, -1137, -1133, -1139, -1145, -1102, -1151, -1153, -1130, -1098, -1151, -1151,
            -1117, -1146, -1135, -1148, -1118, -1118, -1152, -1132, -1146, -1133, -1124, -1117, -1156, -1151, -1113,
            -1136, -1129, -1134, -1133, -1137, -1136, -1133, -1102, -1150, -1149, -1121, -1134, -1143, -1107, -1160,
            -1122, -1145, -1134, -1109, -1150, -1149, -1121, -1134, -1143, -1139, -1128, -1141, -1127, -1137, -1141,
            -1133, -1120, -1109, -1145, -1152, -1132, -1135, -1129, -1132, -1132, -1128, -1154, -1125, -1119, -1137,
            -1148, -1125, -1132, -1135, -1146, -1127, -1122, -1151, -1123, -1136, -1139, -1143, -1123, -1135, -1131,
            -1153, -1115, -1134, -1134, -1168, -1147, -1136, -1093, -1160, -1154, -1125, -1119, -1137, -1128, -1154,
            -1125, -1119, -1137, -1066, -1163, -1134, -1105, -1177, -1128, -1154, -1125, -1119, -1137, -1133, -1139,
            -1127, -1151, -1133, -1139, -1145, -1104, -1153, -1130, -1152, -1087, -1163, -1138, -1132, -1135, -1146,
            -1123, -1141, -1142, -1127, -1133, -1135, -1139, -1129, -1133, -1110, -1153, -1130, -1152, -1080, -1168,
            -1151, -1123, -1147, -1121, -1145, -1139, -1091, -1126, -1169, -1137, -1142, -1119, -1147, -1121, -1146,
            -1126, -1152, -1132, -1135, -1129, -1132, -1132, -1128, -1154, -1125, -1119, -1137, -1142, -1127, -1135,
            -1148, -1127, -1122, -1151, -1123, -1136, -1139, -1135, -1148, -1118, -1123, -1141, -1142, -1122, -1128,
            -1154, -1125, -1119, -1137, -1120, -1147, -1125, -1126, -1145, -1136, -1141, -1126, -1137, -1125, -1132,
            -1136, -1139, -1121, -1145, -1101, -1160, -1154, -1093, -1151, -1137, -1152, -1132, -1135, -1129, -1132,
            -1093, -1171, -1144, -1131, -1130, -1123, -1158, -1096, -1156, -1151, -1113, -1187, -1123, -1121, -1146,
            -1130, -1128, -1102, -1184, -1132, -1135, -1129, -1132, -1101, -1169, -1126, -1142, -1099, -1155, -1158,
            -1124, -1140, -1133, -1135, -1148, -1118, -1119, -1171, -1125, -1123, -1136, -1123, -1135, -1094, -1144,
            -1097, -1167, -1106, -1162, -1140, -1127, -1124, -1119, -1151, -1121, -1143, -1140, -1098, -1151, -1136,
            -1142, -1124, -1140, -1132, -1111, -1153, -1146, -1126, -1135, -1148, -1118, -1137, -1143, -1133, -1140,
            -1123, -1145, -1126, -1127, -1137, -1122, -1132, -1145, -1127, -1143, -1122, -1152, -1132, -1051, -1207,
            -1144, -1051, -1160, -1108, -1143, -1137, -1121, -1136, -1145, -1131, -1140, -1127, -1124, -1129, -1139,
            -1148, -1117, -1156, -1112, -1135, -1144, -1127, -1128, -1149, -1121, -1146, -1126, -1128, -1154, -1120,
            -1149, -1120, -1147, -1138, -1117, -1147, -1100, -1171, -1115, -1144, -1131, -1128, -1142, -1102, -1160,
            -1154, -1098, -1131, -1128, -1130, -1123, -1142, -1139, -1102, -1167, -1137, -1129, -1122, -1145, -1094,
            -1163, -1153, -1115, -1139, -1098, -1178, -1131, -1137, -1137, -1141, -1126, -1105, -1151, -1137, -1106,
            -1163, -1138, -1132, -1135, -1146, -1151, -1126, -1134, -1146, -1113, -1131, -1153, -1115, -1125, -1132,
            -1135, -1146, -1088, -1169, -1130, -1141, -1126, -1171, -1115, -1144, -1131, -1128, -1067, -1177, -1160,
            -1154, -1045, -1207, -1144, -1051, -1212, -1141, -1125, -1134, -1072, -1139, -1140, -1119, -1143, -1140,
            -1050, -1203, -1143, -1124, -1126, -1169, -1137, -1142, -1119, -1147, -1052, -1213, -1133, -1102, -1126,
            -1169, -1137, -1142, -1119, -1147, -1133, -1139, -1145, -1104, -1153, -1130, -1152, -1098, -1156, -1151,
            -1113, -1143, -1127, -1133, -1139, -1145, -1104, -1153, -1130, -1152, -1091, -1155, -1158, -1124, -1140,
            -1133, -1149, -1127, -1123, -1151, -1123, -1140, -1133, -1090, -1165, -1151, -1147, -1131, -1130, -1149,
            -1054, -1217, -1124, -1151, -1113, -1126, -1073, -1134, -1134, -1134, -1134, -1134, -1134, -1134, -1134,
            -1151, -1126, -1169, -1137, -1142, -1119, -1147, -1052, -1217, -1135, -1115, -1151, -1136, -1079, -1134,
            -1134, -1134, -1134, -1122, -1152, -1126, -1132, -1139, -1127, -1092, -1144, -1116, -1147, -1145, -1113,
            -1135, -1143, -1139, -1124, -1145, -1139, -1123, -1158, -1124, -1140, -1133, -1128, -1154, -1122, -1136,
            -1123, -1135, -1126, -1127, -1140, -1133, -1139, -1145, -1104, -1153, -1130, -1152, -1110, -1154, -1120,
            -1147, -1125, -1126, -1145, -1121, -1149, -1141, -1126, -1123, -1137, -1147, -1115, -1095, -1116, -1123,
            -1145, -1126, -1127, -1065, -1164, -1134, -1134, -1134, -1132, -1147, -1123, -1136, -1141, -1092, -1185,
            -1133, -1134, -1129, -1133, -1104, -1151, -1151, -1117, -1146, -1171, -1115, -1144, -1131, -1128, -1067,
            -1177, -1160, -1154, -1045, -1178, -1159, -1143, -1127, -1147, -1122, -1062, -1207, -1144, -1051, -1175,
            -1171, -1142, -1113, -1145, -1131, -1129, -1080, -1144, -1106, -1152, -1131, -1137, -1126, -1108, -1169,
            -1126, -1142, -1126, -1169, -1137, -1142, -1119, -1147, -1145, -1117, -1155, -1121, -1145, -1139, -1180,
            -1131, -1128, -1129, -1122, -1123, -1158, -1124, -1140, -1133, -1113, -1144, -1139, -1126, -1140, -1123,
            -1153, -1119, -1147, -1129, -1101, -1164, -1151, -1120, -1112, -1173, -1126, -1136, -1129, -1134, -1133,
            -1137, -1136, -1133, -1084, -1179, -1145, -1081, -1167, -1143, -1139, -1124, -1145, -1139, -1094, -1169,
            -1137, -1142, -1119, -1147, -1085, -1168, -1151, -1100, -1169, -1127, -1094, -1161, -1142, -1137, -1127,
            -1133, -1126, -1127, -1138, -1139, -1127, -1151, -1115, -1157, -1121, -1130, -1152, -1127, -1143, -1085,
            -1138, -1130, -1079};

    /**
     * Mixed into many decodeString arguments with bit masks, so its value fixes those lengths and
     * offsets: with 220, seedValue & 7 is 4, seedValue & 0x2a is 8, seedValue & 0x160 is 64 and
     * seedValue & 0x170 is 80. Changing it changes every Intent key, resource name and URL
     * parameter name built from it.
     */
    private static int seedValue = 220;

    /**
     * Lazily created singleton returned by getInstance; the public constructor can still create
     * separate instances, which have their own per-instance settings but share the static fields
     * below.
     */
    private static NFilter instance = null;

    /**
     * Decoded once while the class loads; getVersion returns it and the constructor logs it.
     */
    private static String version = decodeString(5, -NFilter.decodeTable[23], 17);

    protected static boolean existNFilter = false;

    /**
     * descSecond with its color and size, and IDCARDNUM, are static, so a value set through any
     * instance applies to every instance and every later launch until initalize resets them.
     */
    private static String descSecond = "";

    private static String descSecondColor = null;

    private static int descSecondSize = 0;

    private static boolean IDCARDNUM = false;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object; that
     * thread must have a looper, otherwise construction throws. Both URL handlers post their
     * keyboard-hiding task through it ahead of other queued messages.
     */
    private Handler handler = new Handler();

    /**
     * Cast to Activity for findViewById, layout inflation and startActivityForResult, and used for
     * dp conversions and the device locale, so a non-Activity context makes the open methods throw
     * ClassCastException. nFilterClear sets it to null, after which setCurrActivity must supply
     * one again.
     */
    private Context context = null;

    /**
     * Stored as bytes in the platform default charset; launchNFilter turns it back into a String
     * for the intent, while onViewNFilter passes the bytes on as they are.
     */
    private byte[] fieldName = null;

    /**
     * Bytes of the key accepted by setPublicKey or given to getLocalEncdata; it is used only when
     * xmlUrl is null or empty.
     */
    private byte[] publicKey = null;

    /**
     * When non-null and non-empty it takes precedence over publicKey in every open path and in
     * encryptLocal.
     */
    private String xmlUrl = null;

    /**
     * Both plain-data flags go to NFilterViewTO in the view paths and to the activities as boolean
     * extras.
     */
    private boolean plainNormalData = false;

    private boolean plainData = false;

    private View rootView = null;

    private NFilterView nFilterView = null;

    private NFilterDynamicView dynamicView = null;

    /**
     * Default 18; setMaxLength and launchNFilter cap it at 64 before it is passed on.
     */
    private int maxLength = 18;

    private String desc = "";

    private String descColor = null;

    private int descSize = 0;

    private int descSizeExtra = 0;

    /**
     * Charset name used by URLDecoder in both URL handlers; an unsupported name makes each decode
     * throw UnsupportedEncodingException, which the handlers catch, keeping the value as it was
     * before that decode.
     */
    private String charEnc = decodeString(NFilter.seedValue & 7, -NFilter.decodeTable[234], 50);

    private boolean rightField = false;

    private boolean leftField = false;

    /**
     * honeycombFullscreen, the screen-support flags, customDisplay, the wifi flags and droidx are
     * sent only to the keypad activities.
     */
    private boolean honeycombFullscreen = true;

    private boolean shiftDoubleTap = false;

    private boolean noPadding = false;

    private boolean wifi = false;

    private boolean wifiEnabled = false;

    private boolean supportsScreenSmallScreens = true;

    private boolean supportsScreenLargeScreens = true;

    private boolean supportsAnyDensity = true;

    private boolean customDisplay = false;

    private boolean customLogoLayout = false;

    public String customEditViewLayout = "";

    /**
     * 0 by default; launchNFilter replaces it only with a positive argument, so the 0 or -1 passed
     * by several overloads keeps the stored mode.
     */
    private int keyMode = 0;

    private int masking = MASKING_DEFAULT;

    private boolean localeEnable = false;

    private boolean droidx = false;

    private String customLogo = null;

    /**
     * Default 10 is used as is, while setButtonHeight stores a pixel value converted from dp; only
     * the view paths forward it.
     */
    private int buttonHeight = 10;

    private String fontName = "";

    private int padOption = PAD_OPTION_1;

    /** Set to false by a click so the following focus change does not open the keypad again. */
    private boolean clickGuard = true;

    private String backgroundColor = null;

    private String backgroundKeyPadColor = null;

    private int editViewSize = 0;

    private int editViewHeight = 0;

    /**
     * Default 3, passed unchanged to the keypad activities as an int extra.
     */
    private int gravity = 3;

    private int maxKeyPadHeight = 0;

    private int marginHeight = 0;

    private boolean dynamicCustomLogoLayout = false;

    private Bitmap nfLogo = null;

    private long functionBar = FUNCTIONBAR_TOGGLE;

    /**
     * Sent to the activities and logged at each launch; the view paths do not use it.
     */
    private boolean focusable = false;

    private boolean shiftNumber = false;

    private boolean ascii = false;

    /**
     * Built by setSerialNumber8EditView and sent only to the keypad activities.
     */
    private String serialNumberEditViewParam = "";

    /**
     * Forwarded to NFilterViewTO as its background-clickable flag; the activities do not receive
     * it.
     */
    private boolean parentViewClickable = false;

    /**
     * viewTopLayoutable, the three bottom-button flags and backgroundClickClose reach
     * NFilterViewTO only.
     */
    private boolean viewTopLayoutable = true;

    private boolean okCancelChange = false;

    private boolean bottomDoneButtonVisible = true;

    private boolean bottomReplaceButtonVisible = true;

    private boolean bottomDeleteButtonVisible = true;

    private boolean backgroundClickClose = false;

    /**
     * Filled by the constructor with the device display language and replaceable by setLocale;
     * both the view and activity paths forward it, while localeEnable is sent only to the
     * activities.
     */
    private String locale = null;

    /**
     * The custom display size and its height and width reach both NFilterViewTO and the keypad
     * activities.
     */
    private boolean customDisplaySize = false;

    private int customHeight = 0;

    private int customWidth = 0;

    private String rootLayoutName = "";

    private int addToolTipYPos = 0;

    /**
     * Sent to NFilterViewTO in onViewNFilter and only to the NFilterNum activity among the
     * activities.
     */
    private boolean originalKeyPad = false;

    private String okButtonParam = null;

    private String cancelButtonParam = null;

    private String editTextParam = null;

    private String numPadBackground = null;

    private int numKeyPadButtonHeight = 0;

    private String numPadSrc = null;

    private boolean usingRootLinearLayout = false;

    private boolean customTopToolbar = false;

    private int topToolbarHeight = 0;

    private String preButtonLayout = null;

    private String nextButtonLayout = null;

    private String doneButtonLayout = null;

    /**
     * Chooses between inflating a fresh NFilterDynamicView layout and wrapping an existing
     * NFilterView; only onDynamicViewNFilter and setOnDynamicViewNFilter set it to true and
     * nothing in this class sets it back.
     */
    private boolean dynamicMode = false;

    private int charKeyPadButtonHeight = 0;

    /**
     * customKeypadWidth, stored in pixels, and keypadWidthMode go only to the keypad activities,
     * while customKeypadWidthPercent, the bottom margin and the gravity array go only to
     * NFilterViewTO; the left and right margins go to both.
     */
    private int customKeypadWidth = 0;
    private int customKeypadWidthPercent = 0;
    private int customKeypadLeftMargin = 0;
    private int customKeypadRightMargin = 0;
    private int customKeypadBottomMargin = 0;
    private int[] customKeypadGravityArr = null;
    private int keypadWidthMode = 1;

    /**
     * anyDensity, showPopup, noSound and toolTipVisible are sent both to NFilterViewTO and to the
     * activities.
     */
    private boolean anyDensity = true;

    private boolean showPopup = true;

    /**
     * Sent for the character keypad only, to NFilterViewTO and to NFilterChar.
     */
    private boolean supportCertKeypad = false;

    /**
     * emptyMessage, fakeBtnPress and emptyButtonRes reach NFilterViewTO only, and emptyButtonRes
     * only for the serial keypad.
     */
    private String emptyMessage = null;

    private boolean fakeBtnPress = false;

    /**
     * Fraction held within 0.25 to 0.5 by setNumPadHeight; 0.4 until changed.
     */
    private float numPadHeight = 0.4F;

    /**
     * bezelSize is stored in pixels by setBezelSizeWithColor; bezelColor and keypadBackgroundColor
     * both start from the same decoded color string and are kept as parsed ARGB ints.
     */
    private int bezelSize = 0;
    private int bezelColor = Color.parseColor(decodeString(6, 157, 0));

    private int keypadBackgroundColor = Color.parseColor(decodeString(6, 157, 0));

    private String emptyButtonRes = null;

    private HashMap<Integer, String> foregroundImageSet = null;

    private String backgroundDrawableName = null;

    /**
     * Two-slot arrays of drawable names, both slots null until a setter replaces the whole array;
     * they are forwarded whether or not they were set.
     */
    private String[] replaceButtonDrawableSet = new String[2];

    private String[] deleteButtonDrawableSet = new String[2];

    private boolean noSound = false;

    private boolean toolTipVisible = true;

    /**
     * Handed to NFilterViewTO in both view paths; the activity paths do not carry it.
     */
    protected NFilterOnClickListener mNFilterOnClickListener = null;

    /**
     * Replaced by a new NFilterIP on every encryptLocal call; seedString reads the instance set
     * there, so it is only meaningful during or after that call.
     */
    NFilterIP nfIp = null;

    /**
     * Resets the shared static settings.
     */
    protected static void initalize() {
        // Resets only the static fields; every per-instance setting and the singleton itself are
        // left unchanged.
        IDCARDNUM = false;
        descSecond = "";
        descSecondColor = null;
        descSecondSize = 0;
    }

    /**
     * Returns the shared <code>NFilter</code> instance, creating it on first use.
     *
     * @param context
     *            the context in which the <code>NFilter</code> instance is used
     * @return the shared <code>NFilter</code> instance
     */
    public static synchronized NFilter getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance
        // with its first context, so a different Activity has to be passed through
        // setCurrActivity.
        if (instance == null) {
            instance = new NFilter(context);
        }
        return instance;
    }

    /**
     * Logs the version and the native heap's total, free and allocated sizes through NFilterLOG,
     * then records the device display language as the default locale.
     */
    public NFilter(Context context) {
        this.context = context;
        NFilterLOG.i(decodeString(14, 531, 43), decodeString(26, 1545, 26));
        int length;
        // Each log label is decoded at its own call with arguments derived from seedValue; here
        // 220 & 0x2f gives a length of 12, so the text before the version has 13 characters read
        // from offset 12 | 0x103, which is 271.
        NFilterLOG.i(decodeString(14, 531, 43),
                new StringBuilder(decodeString(length = seedValue & 0x2f, length | 0x103, 75)).append(version).toString());
        int offset;
        NFilterLOG.i(decodeString(14, 531, 43),
                new StringBuilder(decodeString(11, offset = seedValue | 0x522, offset & 0x38)).append(Debug.getNativeHeapSize()).toString());
        NFilterLOG.i(decodeString(14, 531, 43),
                new StringBuilder(decodeString(11, 900, 56)).append(Debug.getNativeHeapFreeSize()).toString());
        NFilterLOG.i(decodeString(14, 531, 43),
                new StringBuilder(decodeString(21, seedValue & 0x3f0, 56)).append(Debug.getNativeHeapAllocatedSize()).toString());
        String currentLocale = locale;
        // Field initializers run before this body, so locale is still null here and the device
        // display language is always taken at construction.
        if (currentLocale == null || currentLocale == "") {
            locale = context.getResources().getConfiguration().locale.getDisplayLanguage();
        }
    }

    /**
     * Gets the NFilter version.
     *
     * @return The version of NFilter used.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the public key of the NFilter server. The length of the
     * public key must be exactly 72.
     *
     * @param publickey
     *            the public key of the NFilter server in String format
     * @throws NullPointerException
     *             when <code>publickey</code> is <code>null</code>
     * @throws IllegalArgumentException
     *             when <code>publickey</code> is an empty string
     * @throws StringIndexOutOfBoundsException
     *             when the length of <code>publickey</code> is not 72
     */
    public void setPublicKey(String publickey) throws IllegalArgumentException,
    NullPointerException, StringIndexOutOfBoundsException {

        // The checks run in the order null, empty, length, so a null key always raises
        // NullPointerException and an empty one IllegalArgumentException even though it would also
        // fail the length test; a 72-character key is kept as bytes in the platform default
        // charset.
        if (publickey == null) {
            throw new NullPointerException(decodeString(18, 1455, 45));
        }
        if (publickey.equals("")) {
            throw new IllegalArgumentException(decodeString(25, 291, 45));
        }
        if (publickey.length() != 72) {
            throw new StringIndexOutOfBoundsException(decodeString(seedValue & 0x3f, 1652, 45));
        }
        this.publicKey = publickey.getBytes();
    }

    /**
     * A null argument keeps the previous URL; an empty string is stored, and the open paths then
     * fall back to publicKey because they test for both null and empty.
     */
    public void setXmlURL(String url) {
        if (url != null) {
            this.xmlUrl = url;
        }
    }

    /**
     * Sets the character encoding used to decode URL parameters.
     *
     * @param enc
     *            a character encoding
     */
    public void setEnc(String enc) {
        // Shares charEnc with the deprecated setCharEnc; the value is read only when a URL handler
        // decodes parameters.
        this.charEnc = enc;
    }

    /**
     * Sets the name of the field.
     *
     * @param fieldName
     *            the field name
     */
    public void setFieldName(String fieldName) {
        // A null name throws NullPointerException from getBytes; the bytes use the platform
        // default charset.
        this.fieldName = fieldName.getBytes();
    }

    @Deprecated
    public void setPlainNormalDataEnable(boolean enable) {
        this.plainNormalData = enable;
    }

    /**
     * Enables or disables the plain-data mode.
     *
     * @param enable
     *            the boolean value to enable (if <code>true</code>) or disable (if <code>false</code>)
     *            the plain-data mode
     */
    public void setPlainDataEnable(boolean enable) {
        this.plainData = enable;
    }

    /**
     * Sets the maximum input length, capped at 64.
     *
     * @param len
     *            the length requirement
     */
    public void setMaxLength(int len) {
        // Only the upper bound is enforced: 100 becomes 64, 10 stays 10, and zero or negative
        // values are stored as given.
        this.maxLength = Math.min(len, 64);
    }

    /**
     * Sets the edit view parameters of the serial number keypad.
     *
     * @param rightDp
     * @param textsize
     * @param lineWidth
     */
    public void setSerialNumber8EditView(int rightDp, int textsize,
                                         int lineWidth) {
        // Produces a fixed prefix followed by rightDp, textsize and lineWidth joined with the
        // one-character separator that setOkButtnParam and setEditTextParam also use; for 10, 14
        // and 2 the three numbers appear in that order with two separators between them.
        serialNumberEditViewParam = new StringBuilder(decodeString(27, 1600, 75)).append(rightDp)
                .append(decodeString(0, 267, 3)).append(textsize).append(decodeString(0, 267, 3))
                .append(lineWidth).toString();
    }

    @Deprecated
    public void setASCII(boolean enable) {
        this.ascii = enable;
    }

    @Deprecated
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Deprecated
    public void setBackgroundKeyPadColor(String backgroundKeyPadColor) {
        this.backgroundKeyPadColor = backgroundKeyPadColor;
    }

    /**
     * Sets the description color for the NFilter, e.g. "#FF000000".
     *
     * @param color
     *            the description color
     */
    public void setDescColor(String color) {
        this.descColor = color;
    }

    /**
     * Sets the description, its color and its size for the NFilter.
     *
     * @param desc
     *            the description
     * @param descColor
     *            the description color
     * @param descSize
     *            the description size
     */
    public void setDesc(String desc, String descColor, int descSize) {
        this.desc = desc;
        this.descColor = descColor;
        this.descSize = descSize;
    }

    @Deprecated
    public void setDescSecond(String tmpDesc) {
        // Writes the static field, so the second description applies to every instance until
        // initalize or another call replaces it.
        descSecond = tmpDesc;
    }

    @Deprecated
    public void setDescSecond(String descSecond, String descSecondColor,
                              int descSecondSize) {
        NFilter.descSecond = descSecond;
        NFilter.descSecondColor = descSecondColor;
        NFilter.descSecondSize = descSecondSize;
    }

    public void setCustomEditViewLayout(String customEditViewLayout) {
        this.customEditViewLayout = customEditViewLayout;
    }

    /**
     * Gets the visibility of the NFilterView.
     *
     * @return the visibility, or GONE when there is no view
     */
    public int isNFilterViewVisibility() {
        // Without a root view the keypad counts as GONE, matching what nFilterClose treats as
        // already closed.
        if (rootView == null)
            return View.GONE;
        else
            return rootView.getVisibility();
    }

    /**
     * Hides or removes the NFilterView.
     *
     * @param type
     *            {@link View#INVISIBLE} or {@link View#GONE}
     * @return {@code true} if the NFilterView does not exist or is not visible, otherwise
     *         {@code false}
     */
    public boolean nFilterClose(int type) {
        // Returns true without any change when there is nothing visible to close, which includes
        // an INVISIBLE root view; false tells the caller that a visible keypad was just hidden or
        // removed.
        if (rootView == null || rootView.getVisibility() != View.VISIBLE)
            return true;
        else {
            // GONE hides the root view and drops both keypad objects, detaching the NFilterView
            // button listeners first, but keeps rootView so the next open can find it again;
            // INVISIBLE only hides it and keeps the keypad objects; any other type value changes
            // nothing yet still returns false.
            if (type == View.GONE) {
                rootView.setVisibility(View.GONE);
                if (nFilterView != null) {
                    nFilterView.removeButtonListener();
                    nFilterView.resetWithoutViewClear();
                    nFilterView = null;
                }
                if (dynamicView != null) {
                    dynamicView = null;
                }
            } else if (type == View.INVISIBLE) {
                rootView.setVisibility(type);
            }
            return false;
        }
    }

    /**
     * Sets the visibility of the NFilterView.
     *
     * @param type
     *            the visibility type of the NFilterView
     * @see #nFilterClose(int)
     */
    @Deprecated
    public void nFilterVisibility(int type) {
        // Unlike nFilterClose this accepts any visibility, including VISIBLE, and on GONE resets
        // the dynamic view while keeping both keypad objects referenced.
        if (rootView != null) {
            if ((type == View.GONE) && dynamicView != null) {
                dynamicView.reset();
            }
            rootView.setVisibility(type);
        }
    }

    /**
     * Removes the NFilterView from its parent and releases it.
     */
    public void nFilterClear() {
        // Full teardown, unlike nFilterClose: both keypad objects are reset with view clearing,
        // images under rootView are recycled, rootView is detached from its parent, and rootView
        // and context are dropped.
        if (rootView != null) {
            if (nFilterView != null) {
                nFilterView.removeButtonListener();
                nFilterView.resetWithViewClear();
                nFilterView = null;
            }
            if (dynamicView != null) {
                dynamicView.reset();
                dynamicView = null;
            }
            // The drawing cache is freed first so no bitmap held by the cache survives
            // the view tree.
            if (rootView.getDrawingCache() != null) {
                rootView.destroyDrawingCache();
            }
            // Child images are released before detaching, so rootView must not be reused
            // afterwards.
            RecycleUtils.recursiveRecycle(rootView);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            rootView = null;
            // With context cleared, every later call that inflates, finds views, starts activities
            // or converts dp needs setCurrActivity first.
            context = null;
        }
    }

    /**
     * Sets the masking for the NFilter.
     * Default value is <code>MASKING_DEFAULT</code>.
     */
    public void setMasking(int masking) {
        // Stored as given; the activity paths send it as a decimal string, while the view paths do
        // not forward it.
        this.masking = masking;
    }

    @Deprecated
    public void setCharEnc(String enc) {
        this.charEnc = enc;
    }

    /**
     * Sets the button height.
     *
     * @param buttonHeight
     *            In dp unit.
     */
    @Deprecated
    public void setButtonHeight(int buttonHeight) {
        // Converts dp to pixels with the context at call time, so a context must be set and a
        // later density change does not recompute the stored value.
        this.buttonHeight = (int) NFilterUtils.convertDpToPixel(buttonHeight, context);
    }

    /**
     * Sets the copy and paste options for the NFilter.
     * Default value is <code>PAD_OPTION_1</code>.
     */
    public void setPadOption(int padOption) {
        this.padOption = padOption;
    }

    /**
     * Sets the description for the NFilter.
     *
     * @param desc
     *            the description
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Deprecated
    public void setRightField(boolean rghtFld) {
        this.rightField = rghtFld;
    }

    @Deprecated
    public void setLeftField(boolean leftFld) {
        this.leftField = leftFld;
    }

    /**
     * Enables or disables the honeycomb full-screen mode for the NFilter.
     *
     * @param enable
     *            the boolean value to enable (if <code>true</code>) or
     *            disable (if <code>false</code>) the honeycomb full-screen mode
     */
    public void setHoneycombFullscreen(boolean enable) {
        this.honeycombFullscreen = enable;
    }

    /**
     * Sets the shift button of the NFilter working upon double-tap.
     *
     * @param shiftDoubleTap
     *            the boolean value to enable (if <code>true</code>) or
     *            disable (if <code>false</code>) the double-tap shift
     */
    public void setShiftDoubleTap(boolean shiftDoubleTap) {
        this.shiftDoubleTap = shiftDoubleTap;
    }

    public void setSupportsScreenSmallScreens(boolean screen) {
        this.supportsScreenSmallScreens = screen;
    }

    public void setSupportsScreenLargeScreens(boolean screen) {
        this.supportsScreenLargeScreens = screen;
    }

    public void setSupportsAnyDensity(boolean density) {
        this.supportsAnyDensity = density;
    }

    /**
     * IDCARDNUM is static, so the flag applies to every instance until initalize clears it.
     */
    public void setIDCardNum(boolean idCardNum) {
        IDCARDNUM = idCardNum;
    }

    /**
     * Sets the keypad-mode to be used as default.
     *
     * @param keyMode
     */
    public void setCharKeyMode(int keyMode) {
        this.keyMode = keyMode;
    }

    public void setCustomDisplay(boolean customDisplay) {
        this.customDisplay = customDisplay;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    @Deprecated
    public void setDroidx(boolean droidx) {
        this.droidx = droidx;
    }

    public void setParentViewClickable(boolean parentViewClickable) {
        this.parentViewClickable = parentViewClickable;
    }

    /**
     * Sets the click listener passed on to the NFilter views.
     *
     * @param nfOnClickListener
     *            the listener
     */
    public void setOnClickListener(NFilterOnClickListener nfOnClickListener) {
        this.mNFilterOnClickListener = nfOnClickListener;
    }

    public void setCustomLogo(String customLogo) {
        this.customLogo = customLogo;
    }

    /**
     * Sets the customized logo parameters, joined with a separator.
     *
     * @param imagePath
     * @param textSize
     * @param logoWidth
     * @param logoHeight
     * @param titleTextX
     */
    public void setCustomLogo(String imagePath, int textSize, String logoWidth,
                              String logoHeight, String titleTextX) {
        // Joins the five values with a one-character separator; String.valueOf and
        // StringBuilder.append write a null argument as the text null, so every value keeps its
        // slot, and for img, 12, 40, 20 and 5 the result is those five texts in order with four
        // separators.
        this.customLogo = new StringBuilder(String.valueOf(imagePath))
                .append(decodeString(0, 316, 9)).append(textSize)
                .append(decodeString(0, 316, 9)).append(logoWidth)
                .append(decodeString(0, 316, 9)).append(logoHeight)
                .append(decodeString(0, 316, 9)).append(titleTextX)
                .toString();
    }

    /**
     * Sets the customized OK and CANCEL button texts.
     *
     * @param okButtonText
     *            the okButton's text
     * @param cancelButtonText
     *            the cancelButton's text
     */
    public void setCustomOkCancel(String okButtonText, String cancelButtonText) {
        int offset;
        // Writes customLogo rather than a separate field, so it replaces any logo string set by
        // setCustomLogo and the reverse; the value is a fixed three-character prefix followed by
        // the two texts joined with setCustomLogo's separator.
        this.customLogo = new StringBuilder(decodeString(2, offset = -decodeTable[28], offset & 0x19)).append(okButtonText)
                .append(decodeString(0, 316, 9)).append(cancelButtonText)
                .toString();
    }

    @Deprecated
    public void setCustomLogoLayout(boolean enable) {
        this.customLogoLayout = enable;
    }

    /**
     * Sets the description size for the NFilter.
     *
     * @param descSize
     *            the description size
     */
    public void setDescSize(int descSize) {
        this.descSize = descSize;
    }

    /**
     * Sets the description size and the extra description size; an extra size
     * outside 0..4 is stored as 0.
     *
     * @param descSize
     *            the description size
     * @param descSizeExtra
     *            the extra description size
     */
    public void setDescSize(int descSize, int descSizeExtra) {
        this.descSize = descSize;

        // Extra sizes 0 to 4 are kept, while 5 or -1 become 0; descSize itself is stored without
        // any check.
        if (descSizeExtra < 0 || descSizeExtra > 4) {
            this.descSizeExtra = 0;
        } else {
            this.descSizeExtra = descSizeExtra;
        }
    }

    /**
     * Sets the height of the NFilterView's customized EditText.
     *
     * @param editViewHeight
     *            the editView's height
     */
    public void setEditViewHeight(int editViewHeight) {
        // Unlike the other size setters this converts pixels to dp; the result goes only to the
        // keypad activities.
        this.editViewHeight = (int) NFilterUtils.convertPixelsToDp(editViewHeight, context);
    }

    /**
     * Sets the gravity of the NFilterView's customized EditText.
     *
     * @param gravity
     *            the gravity
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setEditViewSize(int editViewSize) {
        this.editViewSize = editViewSize;
    }

    /**
     * Sets the function bar of the keypad.
     *
     * @param functionBar
     *            e.g. NFilter.FUNCTIONBAR_TOGGLE or NFilter.FUNCTIONBAR_A
     */
    public void setFunctionBar(long functionBar) {
        this.functionBar = functionBar;
    }

    /**
     * Shows/Hides the NFilterView's done button.
     *
     * @param visibility
     *            the visibility of the done button
     */
    public void setBottomDoneButtonVisible(boolean visibility) {
        this.bottomDoneButtonVisible = visibility;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /**
     * Creates a dynamic NFilter view of the given keypad type.
     *
     * @param keypadType
     *            NFilter.KEYPADCHAR, NFilter.KEYPADNUM or NFilter.KEYPADSERIALNUM
     * @return the created view, filling its parent
     */
    @Deprecated
    public View onDynamicViewNFilter(long keypadType) {
        // Set before building so onViewNFilter inflates a fresh layout and creates an
        // NFilterDynamicView; because nothing resets dynamicMode, later view calls and
        // configurationChanged on this instance also take the dynamic path.
        dynamicMode = true;
        onViewNFilter(keypadType);
        // The view was inflated with a null root and is not attached anywhere, so the caller adds
        // it to its own hierarchy, where MATCH_PARENT makes it fill the parent.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dynamicView.getNFilterDynamicView().setLayoutParams(lp);
        return dynamicView.getNFilterDynamicView();
    }

    /**
     * Creates an NFilter view of the given keypad type.
     *
     * @param keypadType
     *            NFilter.KEYPADCHAR, NFilter.KEYPADNUM or NFilter.KEYPADSERIALNUM
     */
    public void onViewNFilter(long keypadType) {
        // Casts context to Activity and builds one NFilterViewTO from the current settings; the
        // keypad type decides which extra settings are copied and which layout becomes rootView.
        NFilterViewTO nfvTO = new NFilterViewTO();
        Activity activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(decodeString(14, 1707, -decodeTable[2]));

        nfvTO.setFieldName(fieldName);
        // A non-empty xmlUrl wins; otherwise the stored key bytes are passed, which are null if no
        // key was ever set.
        if( this.xmlUrl != null && !this.xmlUrl.equals("") ) {
            nfvTO.setServerXMLPublickKey(xmlUrl);
        } else {
            nfvTO.setServerPublickKey(publicKey);
        }
        nfvTO.setMaxLength(maxLength);
        nfvTO.setPlainNormalData(plainNormalData);
        nfvTO.setPlainData(plainData);

        // Long.valueOf is unboxed again for the comparison, so this is a plain numeric test
        // against the constant.
        if (Long.valueOf(keypadType) == KEYPADCHAR) {
            nfvTO.setPadOption(padOption);
            nfvTO.setShiftDoubleTap(shiftDoubleTap);
            nfvTO.setKeyMode(keyMode);
            nfvTO.setFunctionBar(functionBar);
            nfvTO.setShiftNumber(shiftNumber);
            nfvTO.setSupportCertKeypad(supportCertKeypad);
            nfvTO.setAddToolTipYPos(addToolTipYPos);
            nfvTO.setCharKeyPadButtonHeight(charKeyPadButtonHeight);

            // In dynamic mode a layout resource is looked up by name and inflated without a
            // parent, giving a new unattached view on each call; otherwise a view with the named
            // id must already exist in the current Activity, and findViewById returns null when it
            // does not.
            if (dynamicMode) {
                rootView = inflater.inflate(context.getResources()
                        .getIdentifier(decodeString(seedValue & 0x37, 963, 75),
                                decodeString(5, 1589, -decodeTable[2]), context.getPackageName()), null);
            } else {
                rootView = ((Activity) context).findViewById(context.getResources().getIdentifier(
                        decodeString(11, 1764, 75), decodeString(1, 163, 70),
                        context.getPackageName()));
            }
        } else if (Long.valueOf(keypadType) == KEYPADNUM) {
            // The numeric and serial branches share the number-pad settings, bezel and background
            // color; only the serial branch adds emptyButtonRes.
            nfvTO.setNumPadBackground(numPadBackground);
            nfvTO.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
            nfvTO.setNumPadSrc(numPadSrc);
            nfvTO.setNumPadHeight(numPadHeight);
            nfvTO.setBezelSizeWithColor(bezelSize, bezelColor);
            nfvTO.setKeypadBackGroundColor(keypadBackgroundColor);

            if (dynamicMode) {
                rootView = inflater.inflate(context.getResources().getIdentifier(
                        decodeString(19, 66, 75), decodeString(5, 1589, -decodeTable[2]),
                        context.getPackageName()), null);
            } else {
                rootView = ((Activity) context).findViewById(context.getResources().getIdentifier(
                        decodeString(10, 433, 75), decodeString(1, 163, 70),
                        context.getPackageName()));
            }
        } else if (Long.valueOf(keypadType) == KEYPADSERIALNUM) {
            nfvTO.setNumPadBackground(numPadBackground);
            nfvTO.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
            nfvTO.setNumPadSrc(numPadSrc);
            nfvTO.setNumPadHeight(numPadHeight);
            nfvTO.setBezelSizeWithColor(bezelSize, bezelColor);
            nfvTO.setKeypadBackGroundColor(keypadBackgroundColor);
            nfvTO.setEmptyButtonRes(emptyButtonRes);
            if (dynamicMode) {
                rootView = inflater.inflate(context.getResources().getIdentifier(
                        decodeString(26, 874, 75), decodeString(5, 1589, -decodeTable[2]),
                        context.getPackageName()), null);
            } else {
                rootView = ((Activity) context).findViewById(context.getResources().getIdentifier(
                        decodeString(17, seedValue & 0x17f, 75), decodeString(1, 163, 70),
                        context.getPackageName()));
            }
        }

        // A type matching none of the three branches reaches this point with rootView unchanged
        // from any earlier open and no type-specific settings copied.
        nfvTO.setNoPadding(noPadding);
        nfvTO.setButtonHeight(buttonHeight);
        nfvTO.setBackgroundClickable(parentViewClickable);
        nfvTO.setViewTopLayoutable(viewTopLayoutable);
        nfvTO.setBottomDoneButtonVisible(bottomDoneButtonVisible);
        nfvTO.setBottomDeleteButtonVisible(bottomDeleteButtonVisible);
        nfvTO.setBottomReplaceButtonVisible(bottomReplaceButtonVisible);
        nfvTO.setOkCancelChange(okCancelChange);
        nfvTO.setBackgroundClickClose(backgroundClickClose);
        nfvTO.setLocale(locale);
        nfvTO.setCustomDisplaySize(customDisplaySize);
        nfvTO.setCustomHeight(customHeight);
        nfvTO.setCustomWidth(customWidth);
        nfvTO.setKeypadType(keypadType);
        nfvTO.setCustomDisplaySize(customDisplaySize);
        nfvTO.setCustomHeight(customHeight);
        nfvTO.setCustomWidth(customWidth);
        nfvTO.setRootLayoutName(rootLayoutName);
        nfvTO.setOriginalKeyPad(originalKeyPad);
        nfvTO.setCustomTopToolbar(customTopToolbar);
        nfvTO.setDoneButtonLayout(doneButtonLayout);
        nfvTO.setPreButtonLayout(preButtonLayout);
        nfvTO.setNextButtonLayout(nextButtonLayout);
        nfvTO.setTopToolbarHeight(topToolbarHeight);
        nfvTO.setAnyDensity(anyDensity);
        nfvTO.setShowPopup(showPopup);
        nfvTO.setCustomKeypadWidthPercent(customKeypadWidthPercent);
        nfvTO.setCustomKeypadLeftMargin(customKeypadLeftMargin);
        nfvTO.setCustomKeypadRightMargin(customKeypadRightMargin);
        nfvTO.setCustomKeypadBottomMargin(customKeypadBottomMargin);
        nfvTO.setCustomKeypadGravityArr(customKeypadGravityArr);
        nfvTO.setUsingRootLinearLayout(usingRootLinearLayout);
        nfvTO.setEmptyMessage(emptyMessage);
        nfvTO.setFakeBtnPress(fakeBtnPress);
        nfvTO.setView(rootView);
        nfvTO.setnFilterOnClickListener(mNFilterOnClickListener);
        // A value of 0 is not forwarded, so NFilterViewTO keeps its own value instead of receiving
        // zero.
        if (maxKeyPadHeight != 0) {
            nfvTO.setMaxKeyPadHeight(maxKeyPadHeight);
        }
        if (marginHeight != 0) {
            nfvTO.setMarginHeight(marginHeight);
        }

        nfvTO.setForegroundImageSet(foregroundImageSet);
        nfvTO.setBackgroundDrawableName(backgroundDrawableName);
        nfvTO.setReplaceButtonDrawableSet(replaceButtonDrawableSet);
        nfvTO.setDeleteButtonDrawableSet(deleteButtonDrawableSet);
        nfvTO.setNoSound(this.noSound);
        nfvTO.setTooltip(this.toolTipVisible);

        // Only one of dynamicView and nFilterView is created per call; the other keeps whatever it
        // held, and configurationChanged chooses between them by dynamicMode.
        if (dynamicMode) {
            dynamicView = new NFilterDynamicView(context, nfvTO);
            return;
        }
        nFilterView = new NFilterView(context, nfvTO);
    }

    /**
     * Creates the NFilterView from the parameters of the given URL.
     *
     * @param view
     * @param url
     * @param keypadType
     *            not used
     * @return {@code true} if the URL was handled
     */
    public boolean setOnViewNFilter(WebView view, String url, int keypadType) {
        // The keypad comes from the URL's own type parameter; false means the last path segment
        // lacked the expected prefix and nothing was opened.
        return openFromUrl(view, url);
    }

    /**
     * Like {@link #setOnViewNFilter(WebView, String, int)}, but creates a dynamic view and returns it.
     *
     * @param view
     * @param url
     * @param keypadType
     *            not used
     * @return the dynamic view
     */
    @Deprecated
    public View setOnDynamicViewNFilter(WebView view, String url, int keypadType) {
        // Sets dynamicMode for this and every later view call, then returns the dynamic view that
        // openFromUrl created.
        dynamicMode = true;
        openFromUrl(view, url);
        return dynamicView.getNFilterDynamicView();
    }

    /**
     * Parses a WebView URL and opens the in-layout keypad; a visible keypad is closed with GONE
     * first so its listeners are detached before the new view objects are built.
     */
    private boolean openFromUrl(final WebView webView, String url) {
        if (rootView != null) {
            nFilterClose(View.GONE);
        }
        LayoutInflater inflater = (LayoutInflater) ((Activity) context).getSystemService(decodeString(14, 1707, -decodeTable[2]));
        boolean isOpened = true;
        // Only the text after the last slash is examined; a URL without a slash is used whole
        // because lastIndexOf returns -1.
        String query = url.substring(url.lastIndexOf('/') + 1);
        int prefixLength = seedValue & 7;
        // prefixLength is 220 & 7 = 4 and decodeString returns length + 1 characters, so the
        // segment must start with a five-character prefix.
        if (query.startsWith(decodeString(prefixLength, prefixLength + 1, seedValue & 0x160))) {
            // The text after the last '?' is split on a decoded three-character separator, which
            // String.split treats as a regular expression; without a '?' the whole segment is
            // split.
            String[] subKeyFirst = query.substring(query.lastIndexOf('?') + 1).split(decodeString(2, 961, 56));
            String name = "";
            String enc = "";
            String len = "";
            String lba = "";
            // Each parameter is matched by name prefix in a fixed order and its value is what
            // follows the last '=', so a parameter written as key=a=b yields b; a later duplicate
            // of the same key overwrites the earlier value.
            for (int i = 0; i < subKeyFirst.length; i++) {
                if (subKeyFirst[i].startsWith(decodeString(3, 699, seedValue & 0x160))) {
                    enc = subKeyFirst[i].substring(subKeyFirst[i].lastIndexOf('=') + 1);
                } else {
                    int keyLength = seedValue & 7;
                    if (subKeyFirst[i].startsWith(decodeString(keyLength, keyLength | 0x518, 74))) {
                        lba = subKeyFirst[i].substring(subKeyFirst[i].lastIndexOf('=') + 1);
                    } else if (subKeyFirst[i].startsWith(decodeString(seedValue & 7, 267, 75))) {
                        // The name is URL-decoded with charEnc; an unsupported charset keeps the
                        // raw text.
                        name = subKeyFirst[i].substring(subKeyFirst[i].lastIndexOf('=') + 1);
                        try {
                            name = URLDecoder.decode(name, charEnc);
                        } catch (UnsupportedEncodingException e) {
                            // keeps the undecoded value
                        }
                    } else if (subKeyFirst[i].startsWith(decodeString(3, 1775, -decodeTable[2]))) {
                        len = subKeyFirst[i].substring(subKeyFirst[i].lastIndexOf('=') + 1);
                    } else if (subKeyFirst[i].startsWith(decodeString(seedValue & 7, 745, 65))) {
                        String value = subKeyFirst[i].substring(subKeyFirst[i].lastIndexOf('=') + 1);
                        try {
                            // the decoded value is not used
                            URLDecoder.decode(value, charEnc);
                        } catch (UnsupportedEncodingException e) {
                        }
                    } else if (subKeyFirst[i].startsWith(decodeString(5, seedValue & 0x3ba, 81))) {
                        // These remaining parameters are decoded and dropped, like the one above,
                        // so they do not change the keypad built here.
                        String value = subKeyFirst[i].substring(subKeyFirst[i].lastIndexOf('=') + 1);
                        try {
                            URLDecoder.decode(value, charEnc);
                        } catch (UnsupportedEncodingException e) {
                        }
                    } else if (subKeyFirst[i].startsWith(decodeString(10, 1026, seedValue & 0x170))) {
                        String value = subKeyFirst[i].substring(subKeyFirst[i].lastIndexOf('=') + 1);
                        try {
                            URLDecoder.decode(value, charEnc);
                        } catch (UnsupportedEncodingException e) {
                        }
                    } else {
                        int otherLength = seedValue & 0x2a;
                        if (subKeyFirst[i].startsWith(decodeString(otherLength, otherLength | 0xa7, 81))) {
                            String value = subKeyFirst[i].substring(subKeyFirst[i].lastIndexOf('=') + 1);
                            try {
                                URLDecoder.decode(value, charEnc);
                            } catch (UnsupportedEncodingException e) {
                            }
                        }
                    }
                }
            }

            NFilterViewTO nfvTO = new NFilterViewTO();
            // name stays empty when the URL has no name parameter, giving an empty byte array
            // rather than null.
            nfvTO.setFieldName(name.getBytes());
            nfvTO.setPlainNormalData(plainNormalData);
            nfvTO.setPlainData(plainData);

            if( this.xmlUrl != null && !this.xmlUrl.equals("") ) {
                nfvTO.setServerXMLPublickKey(this.xmlUrl);
            } else {
                nfvTO.setServerPublickKey(publicKey);
            }

            nfvTO.setButtonHeight(buttonHeight);

            // The URL must carry the length parameter as a decimal integer: a missing or
            // non-numeric value makes parseInt throw NumberFormatException before any view is
            // built, and 100 is passed on as 64.
            int lenInt = Integer.parseInt(len);
            nfvTO.setMaxLength(Math.min(lenInt, 64));

            // The keypad type and root view are chosen only inside this branch, after the
            // keyboard-hiding task is queued; when enc does not match, the transfer object gets no
            // keypad type and rootView keeps its previous value.
            if (enc.equals(decodeString(9, 1233, 80))) {
                // hides the system soft keyboard of the web view
                handler.postAtFrontOfQueue(new Runnable() {
                    // run reads only indices 4 to 14 of this array.
                    private final byte[] serviceNameData = {79, -27, 102, -110, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};
                    private final int seed = 253;

                    @Override
                    public final void run() {
                        // Starting from 105, each next byte is the previous byte minus the next
                        // data entry minus 3 until 12 bytes exist; new String(bytes, 0) puts each
                        // byte in the low half of a char with a zero high half. The result is
                        // passed to getSystemService and cast to InputMethodManager, and flag 2 is
                        // HIDE_NOT_ALWAYS.
                        Context currentContext = NFilter.this.context;
                        byte[] data = serviceNameData;
                        byte[] nameBytes = new byte[12];
                        int value = 105;
                        int dataIndex = 4;
                        int outIndex;
                        if (data == null) {
                            value = 12 + -value - 3;
                            dataIndex = 4 + 1;
                            outIndex = 0;
                        } else {
                            outIndex = 0;
                        }
                        while (true) {
                            int next = outIndex + 1;
                            nameBytes[outIndex] = (byte) value;
                            if (next == 12) {
                                ((InputMethodManager) currentContext.getSystemService(new String(nameBytes, 0).intern()))
                                        .hideSoftInputFromWindow(webView.getWindowToken(), 2);
                                return;
                            }
                            value = value + -data[dataIndex] - 3;
                            dataIndex++;
                            outIndex = next;
                        }
                    }
                });

                // serialLength is 220 & 0x2a = 8, so the serial comparison string has nine
                // characters read from offset 8 | 0xe5, which is 237.
                int serialLength = seedValue & 0x2a;
                // lba selects the keypad; an unmatched value leaves the keypad type unset and
                // rootView unchanged.
                if (lba.equals(decodeString(2, 791, 75))) {
                    nfvTO.setKeypadType(KEYPADNUM);
                    nfvTO.setNumPadBackground(numPadBackground);
                    nfvTO.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
                    nfvTO.setNumPadSrc(numPadSrc);
                    nfvTO.setNumPadHeight(numPadHeight);
                    nfvTO.setBezelSizeWithColor(bezelSize, bezelColor);

                    if (dynamicMode) {
                        rootView = inflater.inflate(context.getResources().getIdentifier(
                                decodeString(19, 66, 75),
                                decodeString(5, 1589, -decodeTable[2]), context.getPackageName()), null);
                    } else {
                        rootView = ((Activity) context).findViewById(context.getResources().getIdentifier(
                                decodeString(10, 433, 75),
                                decodeString(1, 163, 70), context.getPackageName()));
                    }
                } else if (lba.equals(decodeString(serialLength, serialLength | 0xe5, seedValue & 0x170))) {
                    nfvTO.setKeypadType(KEYPADSERIALNUM);

                    nfvTO.setNumPadBackground(numPadBackground);
                    nfvTO.setNumKeyPadButtonHeight(numKeyPadButtonHeight);
                    nfvTO.setNumPadSrc(numPadSrc);
                    nfvTO.setNumPadHeight(numPadHeight);
                    nfvTO.setBezelSizeWithColor(bezelSize, bezelColor);
                    nfvTO.setKeypadBackGroundColor(keypadBackgroundColor);
                    nfvTO.setEmptyButtonRes(emptyButtonRes);
                    if (dynamicMode) {
                        rootView = inflater.inflate(context.getResources().getIdentifier(
                                decodeString(26, 874, 75),
                                decodeString(5, 1589, -decodeTable[2]), context.getPackageName()), null);
                    } else {
                        rootView = ((Activity) context).findViewById(context.getResources().getIdentifier(
                                decodeString(17, seedValue & 0x17f, 75),
                                decodeString(1, 163, 70), context.getPackageName()));
                    }
                } else if (lba.equals(decodeString(2, 1509, 66))) {
                    // Within this method only the character branch passes keyMode and the ASCII
                    // flag.
                    nfvTO.setKeyMode(keyMode);
                    nfvTO.setKeypadType(KEYPADCHAR);
                    nfvTO.setPadOption(padOption);
                    nfvTO.setShiftDoubleTap(shiftDoubleTap);
                    nfvTO.setFunctionBar(functionBar);
                    nfvTO.setShiftNumber(shiftNumber);
                    nfvTO.setSupportCertKeypad(supportCertKeypad);
                    nfvTO.setASCII(ascii);
                    nfvTO.setAddToolTipYPos(addToolTipYPos);
                    nfvTO.setCharKeyPadButtonHeight(charKeyPadButtonHeight);
                    nfvTO.setKeypadBackGroundColor(keypadBackgroundColor);
                    if (dynamicMode) {
                        rootView = inflater.inflate(context.getResources().getIdentifier(
                                decodeString(seedValue & 0x37, 963, 75),
                                decodeString(5, 1589, -decodeTable[2]),
                                context.getPackageName()), null);
                    } else {
                        rootView = ((Activity) context).findViewById(context.getResources().getIdentifier(
                                decodeString(11, 1764, 75),
                                decodeString(1, 163, 70), context.getPackageName()));
                    }
                }
            }
            // Shared settings follow for every keypad type; buttonHeight was already set above,
            // and maxLength comes from the URL rather than from the stored field.
            nfvTO.setNoPadding(noPadding);
            nfvTO.setBackgroundClickable(parentViewClickable);
            nfvTO.setViewTopLayoutable(viewTopLayoutable);
            nfvTO.setBottomDoneButtonVisible(bottomDoneButtonVisible);
            nfvTO.setBottomDeleteButtonVisible(bottomDeleteButtonVisible);
            nfvTO.setBottomReplaceButtonVisible(bottomReplaceButtonVisible);
            nfvTO.setOkCancelChange(okCancelChange);
            nfvTO.setBackgroundClickClose(backgroundClickClose);
            nfvTO.setLocale(locale);
            nfvTO.setCustomDisplaySize(customDisplaySize);
            nfvTO.setCustomHeight(customHeight);
            nfvTO.setCustomWidth(customWidth);
            nfvTO.setRootLayoutName(rootLayoutName);
            nfvTO.setOriginalKeyPad(originalKeyPad);
            nfvTO.setUsingRootLinearLayout(usingRootLinearLayout);
            nfvTO.setCustomTopToolbar(customTopToolbar);
            nfvTO.setDoneButtonLayout(doneButtonLayout);
            nfvTO.setPreButtonLayout(preButtonLayout);
            nfvTO.setNextButtonLayout(nextButtonLayout);
            nfvTO.setTopToolbarHeight(topToolbarHeight);
            nfvTO.setAnyDensity(anyDensity);
            nfvTO.setShowPopup(showPopup);
            nfvTO.setCustomKeypadWidthPercent(customKeypadWidthPercent);
            nfvTO.setCustomKeypadLeftMargin(customKeypadLeftMargin);
            nfvTO.setCustomKeypadRightMargin(customKeypadRightMargin);
            nfvTO.setCustomKeypadBottomMargin(customKeypadBottomMargin);
            nfvTO.setCustomKeypadGravityArr(customKeypadGravityArr);
            nfvTO.setEmptyMessage(emptyMessage);
            nfvTO.setFakeBtnPress(fakeBtnPress);
            nfvTO.setView(rootView);
            nfvTO.setnFilterOnClickListener(mNFilterOnClickListener);
            if (maxKeyPadHeight != 0) {
                nfvTO.setMaxKeyPadHeight(maxKeyPadHeight);
            }
            if (marginHeight != 0) {
                nfvTO.setMarginHeight(marginHeight);
            }

            nfvTO.setForegroundImageSet(foregroundImageSet);
            nfvTO.setBackgroundDrawableName(backgroundDrawableName);
            nfvTO.setReplaceButtonDrawableSet(replaceButtonDrawableSet);
            nfvTO.setDeleteButtonDrawableSet(deleteButtonDrawableSet);
            nfvTO.setNoSound(this.noSound);
            nfvTO.setTooltip(this.toolTipVisible);

            // isOpened is never changed, so any URL with the right prefix returns true even when
            // no keypad type matched.
            if (dynamicMode) {
                dynamicView = new NFilterDynamicView(context, nfvTO);
                return isOpened;
            }
            nFilterView = new NFilterView(context, nfvTO);
            return isOpened;
        }
        return false;
    }

    /**
     * Routes by dynamicMode, so after a dynamic open only the dynamic view is notified even if an
     * NFilterView also exists.
     */
    public void configurationChanged() {
        if (dynamicMode) {
            if (dynamicView != null) {
                dynamicView.configurationChanged();
            }
        } else {
            if (nFilterView != null) {
                nFilterView.configurationChanged();
            }
        }
    }

    @Deprecated
    public void setOnClick(View view, long keypadType, int len, String desc, String packageName,
                           int requestCode) {
        // Forwards with no field name and keyMode 0, so the stored field name and keypad mode are
        // kept.
        setOnClick(view, keypadType, null, len, desc, packageName, 0, requestCode);
    }

    /**
     * Opens the keypad activity when the view is clicked.
     *
     * @param view
     *            the view to attach the listener to
     * @param keypadType
     *            the keypad type
     * @param name
     *            the field name
     * @param len
     *            the maximum length
     * @param desc
     *            the description
     * @param packageName
     * @param keyMode
     *            the keypad mode
     * @param requestCode
     *            the request code for onActivityResult()
     */
    @Deprecated
    public void setOnClick(View view, final long keypadType, final String name,
                           final int len, final String desc, final String packageName,
                           final int keyMode, final int requestCode) {
        // The listener captures these arguments, so every click launches with the values given
        // here, applies masking 1 (MASKING_DEFAULT), and lowers the clickGuard shared by all views
        // wired through this instance.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                clickGuard = false;
                launchNFilter(keypadType, name, String.valueOf(len), desc, packageName, keyMode, 1, requestCode);
            }
        });
    }

    @Deprecated
    public void setOnNFilter(View view, int keypadType, int len, String desc, String packageName, int keyMode, int requestCode) {
        setOnNFilter(view, keypadType, null, len, desc, packageName, keyMode, true, false, requestCode);
    }

    @Deprecated
    public void setOnNFilter(View view, int keypadType, int len, String desc,
                             String packageName, int requestCode) {
        setOnNFilter(view, keypadType, null, len, desc, packageName, this.keyMode, true, false, requestCode);
    }

    /**
     * Opens the keypad activity when the view is clicked or gains focus.
     *
     * @param view
     * @param keypadType
     * @param name
     *            the field name
     * @param len
     *            the maximum length
     * @param desc
     *            the description
     * @param packageName
     * @param keyMode
     *            the keypad mode
     * @param flag
     *            not used
     * @param clear
     *            not used
     * @param requestCode
     *            the request code for onActivityResult()
     */
    @Deprecated
    public void setOnNFilter(View view, final int keypadType, final String name, final int len,
                             final String desc, final String packageName, final int keyMode, boolean flag,
                             boolean clear, final int requestCode) {
        // Registers a click listener and a focus listener on the same view; both launch with
        // masking 1 and the captured arguments.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                clickGuard = false;
                launchNFilter(keypadType, name, String.valueOf(len), desc,
                        packageName, keyMode, 1, requestCode);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                // clickGuard starts true, so the first focus gain before any click does not
                // launch; every click or focus change sets it to false and nothing sets it back,
                // so each later focus gain launches.
                if (hasFocus && !clickGuard) {
                    launchNFilter(keypadType, name,
                            String.valueOf(len), desc, packageName, keyMode, 1, requestCode);
                }
                clickGuard = false;
            }
        });
    }

    /**
     * Opens the keypad activity from the parameters of the given URL.
     *
     * @param mWebView
     * @param URL
     * @param flag
     *            the request code
     */
    public boolean setOnNFilter(WebView mWebView, String URL, int flag) {
        return openFromUrlForResult(mWebView, URL, flag);
    }

    /**
     * Parses the same URL format as openFromUrl but starts a keypad activity for result instead of
     * building a view; flag becomes the request code.
     */
    private boolean openFromUrlForResult(final WebView mWebView, String URL, int flag) {
        String url = URL.substring(URL.lastIndexOf('/') + 1);
        NFilterLOG.i(decodeString(25, 566, 43), new StringBuilder(decodeString(7, 85, 82)).append(url).toString());
        int prefixLength = seedValue & 7;
        if (url.startsWith(decodeString(prefixLength, prefixLength + 1, seedValue & 0x160))) {
            String[] urlValue = url.substring(url.lastIndexOf('?') + 1).split(decodeString(2, 961, 56));
            String enc = "";
            String lba = "";
            String name = "";
            String desc = "";
            String packageName = "";
            String length = "";
            String extra = "";
            // Uses the same prefix and last-'=' matching as openFromUrl, with further parameters
            // for description, masking, package name and an extra string, each URL-decoded with
            // charEnc.
            for (int i = 0; i < urlValue.length; i++) {
                if (urlValue[i].startsWith(decodeString(3, 699, seedValue & 0x160))) {
                    enc = urlValue[i].substring(urlValue[i].lastIndexOf('=') + 1);
                } else {
                    int keyLength = seedValue & 7;
                    if (urlValue[i].startsWith(decodeString(keyLength, keyLength | 0x518, 74))) {
                        lba = urlValue[i].substring(urlValue[i].lastIndexOf('=') + 1);
                    } else if (urlValue[i].startsWith(decodeString(seedValue & 7, 267, 75))) {
                        name = urlValue[i].substring(urlValue[i].lastIndexOf('=') + 1);
                        try {
                            name = URLDecoder.decode(name, charEnc);
                        } catch (UnsupportedEncodingException e) {
                            // keeps the undecoded value
                        }
                    } else if (urlValue[i].startsWith(decodeString(3, 1775, -decodeTable[2]))) {
                        length = urlValue[i].substring(urlValue[i].lastIndexOf('=') + 1);
                    } else if (urlValue[i].startsWith(decodeString(seedValue & 7, 745, 65))) {
                        desc = urlValue[i].substring(urlValue[i].lastIndexOf('=') + 1);
                        try {
                            desc = URLDecoder.decode(desc, charEnc);
                        } catch (UnsupportedEncodingException e) {
                        }
                    } else if (urlValue[i].startsWith(decodeString(7, 1571, 74))) {
                        String value = urlValue[i].substring(urlValue[i].lastIndexOf('=') + 1);
                        try {
                            // The masking value overwrites the stored field, so it persists into
                            // later launches; a non-numeric value throws NumberFormatException out
                            // of this method, while an unsupported charset leaves masking
                            // unchanged.
                            masking = Integer.parseInt(URLDecoder.decode(value, charEnc));
                        } catch (UnsupportedEncodingException e) {
                        }
                    } else if (urlValue[i].startsWith(decodeString(5, seedValue & 0x3ba, 81))) {
                        packageName = urlValue[i].substring(urlValue[i].lastIndexOf('=') + 1);
                        try {
                            packageName = URLDecoder.decode(packageName, charEnc);
                        } catch (UnsupportedEncodingException e) {
                        }
                    } else if (urlValue[i].startsWith(decodeString(3, 1778, 81))) {
                        extra = urlValue[i].substring(urlValue[i].lastIndexOf('=') + 1);
                        try {
                            extra = URLDecoder.decode(extra, charEnc);
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }
            }

            if (enc.equals(decodeString(9, 1233, 80))) {
                // hides the system soft keyboard of the web view
                handler.postAtFrontOfQueue(new Runnable() {
                    // Same construction as the runnable in openFromUrl; here dataIndex is advanced
                    // before each read, so starting at 3 it also reads indices 4 to 14, which hold
                    // the same values in both arrays.
                    private final byte[] serviceNameData = {45, -17, -117, 25, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};
                    private final int seed = 64;

                    @Override
                    public final void run() {
                        Context currentContext = NFilter.this.context;
                        byte[] data = serviceNameData;
                        byte[] nameBytes = new byte[12];
                        int value = 105;
                        int dataIndex = 3;
                        int outIndex;
                        if (data == null) {
                            value = value + -12 - 3;
                            outIndex = 0;
                        } else {
                            outIndex = 0;
                        }
                        while (true) {
                            int next = outIndex + 1;
                            nameBytes[outIndex] = (byte) value;
                            dataIndex++;
                            if (next == 12) {
                                ((InputMethodManager) currentContext.getSystemService(new String(nameBytes, 0).intern()))
                                        .hideSoftInputFromWindow(mWebView.getWindowToken(), 2);
                                return;
                            }
                            value = value + -data[dataIndex] - 3;
                            outIndex = next;
                        }
                    }
                });
            }

            // lba selects the activity class and adds the extras specific to it; an unmatched lba
            // leaves intent null.
            Intent intent;
            int serialLength = seedValue & 0x2a;
            if (lba.equals(decodeString(2, 791, 75))) {
                intent = new Intent(context, NFilterNum.class);
                intent.putExtra(decodeString(13, 1250, seedValue & 0x16f), originalKeyPad);
            } else if (lba.equals(decodeString(serialLength, serialLength | 0xe5, seedValue & 0x170))) {
                intent = new Intent(context, NFilterSerialNum.class);
            } else if (lba.equals(decodeString(2, 1509, 66))) {
                intent = new Intent(context, NFilterChar.class);
                intent.putExtra(decodeString(10, 23, seedValue & 0x170), shiftNumber);
                intent.putExtra(decodeString(seedValue & 7, 841, 30), ascii);
                int certOffset = -decodeTable[22];
                intent.putExtra(decodeString(9, certOffset, certOffset & 0xa8), supportCertKeypad);
            } else {
                intent = null;
            }

            // A non-empty xmlUrl is sent under its own key, otherwise the key bytes go under
            // another key, so the activity receives only one of the two.
            if (this.xmlUrl != null && !this.xmlUrl.equals("")) {
                intent.putExtra(decodeString(18, 1389, seedValue & 0x170), xmlUrl);
            } else {
                intent.putExtra(decodeString(15, 109, seedValue & 0x170), publicKey);
            }
            NFilterLOG.i(decodeString(25, 566, 43), new StringBuilder(decodeString(9, 1627, 81)).append(packageName).toString());
            int packageKeyLength = seedValue & 7;
            // The extra keys from here on repeat the decodeString arguments used in launchNFilter,
            // and the two methods must keep them identical because both feed the same activities.
            intent.putExtra(decodeString(packageKeyLength, packageKeyLength | 0x53b, 81), packageName);
            NFilterLOG.i(decodeString(25, 566, 43), new StringBuilder(decodeString(seedValue & 0x2a, 614, 65)).append(desc).toString());
            intent.putExtra(decodeString(3, 1230, 65), desc);
            int colorKeyLength = seedValue & 0x2a;
            int colorKeyOffset = colorKeyLength | 0x2e5;
            intent.putExtra(decodeString(colorKeyLength, colorKeyOffset, colorKeyOffset & 0x153), descColor);
            intent.putExtra(decodeString(7, 930, 65), descSize);
            intent.putExtra(decodeString(7, 1301, 65), descSizeExtra);
            intent.putExtra(decodeString(9, 245, 65), descSecond);
            intent.putExtra(decodeString(14, 827, 65), descSecondColor);
            intent.putExtra(decodeString(13, 1060, 65), descSecondSize);
            if (name != null) {
                intent.putExtra(decodeString(3, 1206, 75), new String(name));
            }
            int focusKeyLength = seedValue & 0x2a;
            intent.putExtra(decodeString(focusKeyLength, focusKeyLength | 0x113, 67), focusable);
            NFilterLOG.i(decodeString(seedValue & 0x3a, 1002, 43), new StringBuilder(decodeString(10, 1352, 67)).append(focusable).toString());
            // The type string from the URL is forwarded as is, under the same key under which
            // launchNFilter puts its fixed type strings.
            intent.putExtra(decodeString(3, decodeTable[338] - 1, 74), lba);
            intent.putExtra(decodeString(seedValue & 0x2a, 804, 77), padOption);
            // length is the raw text from the URL, sent as a string without being parsed.
            intent.putExtra(decodeString(2, 150, -decodeTable[2]), String.valueOf(length));
            intent.putExtra(decodeString(seedValue & 0x30, 1320, 77), "");
            int leftKeyLength = seedValue & 0x2a;
            intent.putExtra(decodeString(leftKeyLength, leftKeyLength | 0x247, -decodeTable[2]), leftField);
            intent.putExtra(decodeString(9, 1446, 79), rightField);
            intent.putExtra(decodeString(18, 513, 69), honeycombFullscreen);
            intent.putExtra(decodeString(13, 410, seedValue & 0x170), shiftDoubleTap);
            int idCardKeyLength = seedValue & 0x2a;
            intent.putExtra(decodeString(idCardKeyLength, idCardKeyLength | 0x6b1, 70), IDCARDNUM);
            intent.putExtra(decodeString(6, 1594, seedValue & 0x16a), keyMode);
            intent.putExtra(decodeString(14, 1407, 77), plainNormalData);
            int plainKeyLength = seedValue & 0x2a;
            intent.putExtra(decodeString(plainKeyLength, plainKeyLength | 0x86, 77), plainData);
            intent.putExtra(decodeString(17, 1729, seedValue & 0x170), supportsAnyDensity);
            intent.putExtra(decodeString(25, 183, seedValue & 0x170), supportsScreenLargeScreens);
            intent.putExtra(decodeString(25, -decodeTable[232], seedValue & 0x170), supportsScreenSmallScreens);
            intent.putExtra(decodeString(seedValue & 0x2f, 554, seedValue & 0x160), customDisplay);
            intent.putExtra(decodeString(5, 1680, 70), wifi);
            intent.putExtra(decodeString(10, 423, seedValue & 0x177), wifiEnabled);
            intent.putExtra(decodeString(5, 1702, 33), droidx);
            intent.putExtra(decodeString(6, 636, 74), String.valueOf(masking));
            intent.putExtra(decodeString(6, 1421, 63), backgroundColor);
            int keyPadColorKeyLength = seedValue & 0x2f;
            intent.putExtra(decodeString(keyPadColorKeyLength, keyPadColorKeyLength | 0x400, 63), backgroundKeyPadColor);
            intent.putExtra(decodeString(9, 545, seedValue & 0x160), customLogo);
            intent.putExtra(decodeString(15, 812, seedValue & 0x160), customLogoLayout);
            intent.putExtra(decodeString(10, 1524, 67), functionBar);
            intent.putExtra(decodeString(11, 1498, 66), editViewSize);
            intent.putExtra(decodeString(13, -decodeTable[609], 66), editViewHeight);
            intent.putExtra(decodeString(6, 1696, seedValue & 0x167), gravity);
            intent.putExtra(decodeString(2, 720, 81), extra);
            intent.putExtra(decodeString(13, 1511, 66), customEditViewLayout);
            intent.putExtra(decodeString(19, 983, 80), serialNumberEditViewParam);
            intent.putExtra(decodeString(13, 845, 76), okCancelChange);
            intent.putExtra(decodeString(22, 1279, 33), dynamicCustomLogoLayout);
            // nfLogo travels inside the Intent as a Parcelable and is null unless setNfLogo was
            // called.
            intent.putExtra(decodeString(5, 1685, 75), nfLogo);
            intent.putExtra(decodeString(5, 1347, -decodeTable[2]), locale);
            intent.putExtra(decodeString(seedValue & 0x30, 1263, 64), customDisplaySize);
            intent.putExtra(decodeString(11, 793, seedValue & 0x160), customHeight);
            intent.putExtra(decodeString(10, 492, 64), customWidth);
            intent.putExtra(decodeString(11, 502, -decodeTable[2]), localeEnable);
            intent.putExtra(decodeString(seedValue & 0x2a, 1312, 70), noSound);
            intent.putExtra(decodeString(seedValue & 0x2f, 450, seedValue & 0x16f), okButtonParam);
            intent.putExtra(decodeString(seedValue & 0x30, 1636, 64), cancelButtonParam);
            intent.putExtra(decodeString(seedValue & 0x2f, 1048, 66), editTextParam);
            intent.putExtra(decodeString(14, 622, 74), maxKeyPadHeight);
            intent.putExtra(decodeString(11, 164, 74), marginHeight);
            intent.putExtra(decodeString(15, 599, 75), numPadBackground);
            intent.putExtra(decodeString(seedValue & 0x37, 722, 75), numKeyPadButtonHeight);
            intent.putExtra(decodeString(21, 940, seedValue & 0x160), charKeyPadButtonHeight);
            intent.putExtra(decodeString(14, 9, seedValue & 0x170), numPadSrc);
            intent.putExtra(decodeString(11, 1427, 75), numPadHeight);
            intent.putExtra(decodeString(seedValue & 0x2a, 229, 75), noPadding);
            intent.putExtra(decodeString(7, 1336, 65), fontName);
            int widthKeyLength = seedValue & 0x30;
            int widthKeyOffset = widthKeyLength | 0x34a;
            intent.putExtra(decodeString(widthKeyLength, widthKeyOffset, widthKeyOffset & 0xe0), customKeypadWidth);
            intent.putExtra(decodeString(21, -decodeTable[762], seedValue & 0x160), customKeypadLeftMargin);
            int rightMarginOffset = -decodeTable[1090];
            intent.putExtra(decodeString(22, rightMarginOffset, rightMarginOffset & 0x1e0), customKeypadRightMargin);
            intent.putExtra(decodeString(18, 124, 64), keypadWidthMode);
            intent.putExtra(decodeString(11, 1578, 70), anyDensity);
            intent.putExtra(decodeString(seedValue & 0x2a, -decodeTable[652], seedValue & 0x170), showPopup);
            // foregroundImageSet goes in as a Serializable HashMap and the two drawable arrays as
            // String arrays, including their null slots when unset.
            intent.putExtra(decodeString(27, 1362, 67), foregroundImageSet);
            intent.putExtra(decodeString(23, 768, 63), backgroundDrawableName);
            intent.putExtra(decodeString(19, 911, 79), replaceButtonDrawableSet);
            intent.putExtra(decodeString(18, 702, 65), deleteButtonDrawableSet);
            intent.putExtra(decodeString(6, 33, 81), toolTipVisible);
            Activity activity = (Activity) context;
            // The keypad's result returns to this Activity's onActivityResult with flag as the
            // request code.
            if (intent != null) {
                activity.startActivityForResult(intent, flag);
            }
            return true;
        }
        return false;
    }

    @Deprecated
    public void onNFilter(View view, int langKeyType, int len, String desc, String pkgName, int requestCode) {
        // The condition reduces to langKeyType == 100: 100 selects KEYPADNUM, while 200 or any
        // other value selects KEYPADCHAR; both values are then logged.
        long langCodeType = langKeyType != 200 && langKeyType == 100 ? KEYPADNUM : KEYPADCHAR;
        NFilterLOG.i(decodeString(seedValue & 0x30, 1482, 43),
                new StringBuilder(decodeString(27, 39, seedValue & 0x30)).append(langCodeType)
                        .append(decodeString(11, 757, seedValue & 0x2f)).append(langKeyType).toString());
        onNFilter(view, langCodeType, len, desc, pkgName, requestCode);
    }

    @Deprecated
    public void onNFilter(View view, long langKeyType, int len, String desc, String pkgName, int requestCode) {
        // Passes no name and keyMode 0 through the eight-argument overload, which launches with
        // masking -1, so the stored name, mode and masking stay.
        this.onNFilter(view, langKeyType, null, len, desc, pkgName, 0, requestCode);
    }

    @Deprecated
    public void onNFilter(View view, long langKeyType, int len, String desc, String pkgName, int nFilterMode, int requestCode) {
        // keyMode 0 keeps the stored mode while nFilterMode becomes the masking value.
        this.onNFilter(view, langKeyType, null, len, desc, pkgName, 0, nFilterMode, requestCode);
    }

    @Deprecated
    public void onNFilter(View view, long langKeyType, String name, int len, String desc, String pkgName, int keyMode, int requestCode) {
        launchNFilter(langKeyType, name, String.valueOf(len), desc, pkgName, keyMode, -1, requestCode);
    }

    @Deprecated
    public void onNFilter(View view, long langKeyType, String name, int len, String desc, String pkgName, int keyMode, int nFilterMode, int requestCode) {
        launchNFilter(langKeyType, name, String.valueOf(len), desc, pkgName, keyMode, nFilterMode, requestCode);
    }

    @Deprecated
    public void onNFilter(View view, long keyPadType, String name, int lenght, String desc, String packageName, int keyMode, boolean supportsLowerButton, int requestCode) {
        launchNFilter(keyPadType, name, String.valueOf(lenght), desc, packageName, keyMode, -1, requestCode);
    }

    @Deprecated
    public void onNFilter(View view, long keyPadType, String name, int lenght, String desc, String packageName, int keyMode, boolean hasNonSecureMode, boolean isSecureNonsecureMode, int requestCode) {
        launchNFilter(keyPadType, name, String.valueOf(lenght), desc, packageName, keyMode, -1, requestCode);
    }

    @Deprecated
    public void onNFilter(View view, long keyPadType, String name, int lenght, String desc, String packageName, int keyMode, boolean hasNonSecureMode, int nonSecureMode, int requestCode) {
        // nonSecureMode is forwarded as the masking value.
        launchNFilter(keyPadType, name, String.valueOf(lenght), desc, packageName, keyMode, nonSecureMode, requestCode);
    }

    /**
     * Opens the NFilter activity (NFilterChar, NFilterNum or NFilterSerialNum).
     *
     * @param view
     * @param keyPadType
     *            the type of the NFilter keypad, either <code>KEYPADCHAR</code>,
     *            <code>KEYPADNUM</code> or <code>KEYPADSERIALNUM</code>.
     * @param requestCode
     *            the request code for <code>onActivityResult</code>.
     */
    public void onNFilter(View view, long keyPadType, int requestCode) {
        // Passes null or -1 for every option so launchNFilter keeps all stored settings; the
        // package name extra is then null.
        launchNFilter(keyPadType, null, null, null, null, -1, -1, requestCode);
    }

    /**
     * Opens the keypad activity with the current settings.
     *
     * @param keypadType
     * @param name
     *            the field name, or {@code null} to keep the current one
     * @param len
     *            the maximum length, or {@code null} to keep the current one
     * @param desc
     *            the description, or {@code null} to keep the current one
     * @param packageName
     * @param keyMode
     *            applied when positive
     * @param masking
     *            applied when not negative
     * @param requestCode
     */
    private void launchNFilter(long keypadType, String name, String len, String desc,
                               String packageName, int keyMode, int masking, int requestCode) {
        // Each non-null or in-range argument overwrites its stored field before the intent is
        // built, so it persists into every later launch and view open.
        NFilterLOG.i(decodeString(6, 1690, 43), decodeString(30, 462, 76));
        if (name != null) {
            this.fieldName = name.getBytes();
        }

        if (len != null) {
            // len must be a decimal string: "30" gives 30, "80" gives 64, and text that is not a
            // number throws NumberFormatException.
            this.maxLength = Math.min(Integer.parseInt(len), 64);
        }

        if (desc != null) {
            this.desc = desc;
        }

        // Zero and negative values keep the stored mode, while masking accepts 0 (MASKING_NON) but
        // not -1.
        if (keyMode > 0) {
            this.keyMode = keyMode;
        }

        if (masking >= 0) {
            this.masking = masking;
        }

        Intent intent;
        // Each keypad type sets its activity class and a type string under one shared key; the
        // character string is the one encryptLocal compares against, and the number string is
        // compared by encryptLocal and both URL handlers.
        if (keypadType == KEYPADCHAR) {
            intent = new Intent(context, NFilterChar.class);
            String tag = decodeString(6, 1690, 43);
            int messageOffset = -decodeTable[25];
            NFilterLOG.i(tag, decodeString(19, messageOffset, messageOffset & 0x1cc));
            intent.putExtra(decodeString(3, decodeTable[338] - 1, 74), decodeString(3, 742, 64));
            intent.putExtra(decodeString(10, 23, seedValue & 0x170), shiftNumber);
            intent.putExtra(decodeString(seedValue & 7, 841, 30), ascii);
            int certOffset = -decodeTable[22];
            intent.putExtra(decodeString(9, certOffset, certOffset & 0xa8), supportCertKeypad);
        } else if (keypadType == KEYPADNUM) {
            intent = new Intent(context, NFilterNum.class);
            intent.putExtra(decodeString(3, decodeTable[338] - 1, 74), decodeString(2, 791, 75));
            intent.putExtra(decodeString(13, 1250, seedValue & 0x16f), originalKeyPad);
        } else if (keypadType == KEYPADSERIALNUM) {
            intent = new Intent(context, NFilterSerialNum.class);
            String typeKey = decodeString(3, decodeTable[338] - 1, 74);
            int typeLength = seedValue & 0x2a;
            int typeOffset = typeLength | 0x4d2;
            intent.putExtra(typeKey, decodeString(typeLength, typeOffset, typeOffset & 0x174));
        } else {
            intent = null;
        }
        // An unknown type is only logged here; intent stays null for the calls below.
        if (intent == null) {
            NFilterLOG.i(decodeString(seedValue & 0x37, 1186, seedValue & 0x16f), decodeString(66, 316, 70));
        }

        if (this.xmlUrl != null && !this.xmlUrl.equals("")) {
            intent.putExtra(decodeString(18, 1389, seedValue & 0x170), xmlUrl);
        } else {
            intent.putExtra(decodeString(15, 109, seedValue & 0x170), publicKey);
        }
        int packageKeyLength = seedValue & 7;
        intent.putExtra(decodeString(packageKeyLength, packageKeyLength | 0x53b, 81), packageName);
        // From here the stored fields are sent, so the values applied above and earlier setter
        // calls all reach the activity.
        intent.putExtra(decodeString(3, 1230, 65), this.desc);
        if (this.fieldName != null) {
            intent.putExtra(decodeString(3, 1206, 75), new String(this.fieldName));
        }
        intent.putExtra(decodeString(seedValue & 0x2a, 804, 77), padOption);
        intent.putExtra(decodeString(2, 150, -decodeTable[2]), String.valueOf(maxLength));
        intent.putExtra(decodeString(seedValue & 0x30, 1320, 77), "");
        int leftKeyLength = seedValue & 0x2a;
        intent.putExtra(decodeString(leftKeyLength, leftKeyLength | 0x247, -decodeTable[2]), leftField);
        intent.putExtra(decodeString(9, 1446, 79), rightField);
        intent.putExtra(decodeString(18, 513, 69), honeycombFullscreen);
        intent.putExtra(decodeString(13, 410, seedValue & 0x170), shiftDoubleTap);
        int idCardKeyLength = seedValue & 0x2a;
        intent.putExtra(decodeString(idCardKeyLength, idCardKeyLength | 0x6b1, 70), IDCARDNUM);
        intent.putExtra(decodeString(6, 1594, seedValue & 0x16a), this.keyMode);
        intent.putExtra(decodeString(14, 1407, 77), plainNormalData);
        int plainKeyLength = seedValue & 0x2a;
        intent.putExtra(decodeString(plainKeyLength, plainKeyLength | 0x86, 77), plainData);
        intent.putExtra(decodeString(17, 1729, seedValue & 0x170), supportsAnyDensity);
        intent.putExtra(decodeString(25, 183, seedValue & 0x170), supportsScreenLargeScreens);
        intent.putExtra(decodeString(25, -decodeTable[232], seedValue & 0x170), supportsScreenSmallScreens);
        intent.putExtra(decodeString(seedValue & 0x2f, 554, seedValue & 0x160), customDisplay);
        intent.putExtra(decodeString(5, 1680, 70), wifi);
        intent.putExtra(decodeString(10, 423, seedValue & 0x177), wifiEnabled);
        intent.putExtra(decodeString(5, 1702, 33), droidx);
        int focusKeyLength = seedValue & 0x2a;
        intent.putExtra(decodeString(focusKeyLength, focusKeyLength | 0x113, 67), focusable);
        NFilterLOG.i(decodeString(seedValue & 0x3a, 1002, 43), new StringBuilder(decodeString(10, 1352, 67)).append(focusable).toString());
        intent.putExtra(decodeString(6, 636, 74), String.valueOf(this.masking));
        intent.putExtra(decodeString(6, 1421, 63), backgroundColor);
        int colorKeyLength = seedValue & 0x2a;
        int colorKeyOffset = colorKeyLength | 0x2e5;
        intent.putExtra(decodeString(colorKeyLength, colorKeyOffset, colorKeyOffset & 0x153), descColor);
        int keyPadColorKeyLength = seedValue & 0x2f;
        intent.putExtra(decodeString(keyPadColorKeyLength, keyPadColorKeyLength | 0x400, 63), backgroundKeyPadColor);
        intent.putExtra(decodeString(9, 545, seedValue & 0x160), customLogo);
        intent.putExtra(decodeString(15, 812, seedValue & 0x160), customLogoLayout);
        intent.putExtra(decodeString(10, 1524, 67), functionBar);
        intent.putExtra(decodeString(7, 930, 65), descSize);
        intent.putExtra(decodeString(7, 1301, 65), descSizeExtra);
        intent.putExtra(decodeString(11, 1498, 66), editViewSize);
        intent.putExtra(decodeString(13, -decodeTable[609], 66), editViewHeight);
        intent.putExtra(decodeString(6, 1696, seedValue & 0x167), gravity);
        intent.putExtra(decodeString(9, 245, 65), descSecond);
        intent.putExtra(decodeString(14, 827, 65), descSecondColor);
        intent.putExtra(decodeString(13, 1060, 65), descSecondSize);
        intent.putExtra(decodeString(13, 1511, 66), customEditViewLayout);
        intent.putExtra(decodeString(19, 983, 80), serialNumberEditViewParam);
        intent.putExtra(decodeString(13, 845, 76), okCancelChange);
        intent.putExtra(decodeString(22, 1279, 33), dynamicCustomLogoLayout);
        intent.putExtra(decodeString(5, 1685, 75), nfLogo);
        intent.putExtra(decodeString(5, 1347, -decodeTable[2]), locale);
        intent.putExtra(decodeString(seedValue & 0x30, 1263, 64), customDisplaySize);
        intent.putExtra(decodeString(11, 793, seedValue & 0x160), customHeight);
        intent.putExtra(decodeString(10, 492, 64), customWidth);
        intent.putExtra(decodeString(11, 502, -decodeTable[2]), localeEnable);
        intent.putExtra(decodeString(seedValue & 0x2a, 1312, 70), noSound);
        intent.putExtra(decodeString(seedValue & 0x2f, 450, seedValue & 0x16f), okButtonParam);
        intent.putExtra(decodeString(seedValue & 0x30, 1636, 64), cancelButtonParam);
        intent.putExtra(decodeString(seedValue & 0x2f, 1048, 66), editTextParam);
        intent.putExtra(decodeString(14, 622, 74), maxKeyPadHeight);
        intent.putExtra(decodeString(11, 164, 74), marginHeight);
        intent.putExtra(decodeString(15, 599, 75), numPadBackground);
        intent.putExtra(decodeString(seedValue & 0x37, 722, 75), numKeyPadButtonHeight);
        intent.putExtra(decodeString(21, 940, seedValue & 0x160), charKeyPadButtonHeight);
        intent.putExtra(decodeString(14, 9, seedValue & 0x170), numPadSrc);
        intent.putExtra(decodeString(11, 1427, 75), numPadHeight);
        intent.putExtra(decodeString(seedValue & 0x2a, 229, 75), noPadding);
        intent.putExtra(decodeString(7, 1336, 65), fontName);
        int widthKeyLength = seedValue & 0x30;
        int widthKeyOffset = widthKeyLength | 0x34a;
        intent.putExtra(decodeString(widthKeyLength, widthKeyOffset, widthKeyOffset & 0xe0), customKeypadWidth);
        intent.putExtra(decodeString(21, -decodeTable[762], seedValue & 0x160), customKeypadLeftMargin);
        int rightMarginOffset = -decodeTable[1090];
        intent.putExtra(decodeString(22, rightMarginOffset, rightMarginOffset & 0x1e0), customKeypadRightMargin);
        intent.putExtra(decodeString(18, 124, 64), keypadWidthMode);
        intent.putExtra(decodeString(11, 1578, 70), anyDensity);
        intent.putExtra(decodeString(seedValue & 0x2a, -decodeTable[652], seedValue & 0x170), showPopup);
        intent.putExtra(decodeString(27, 1362, 67), foregroundImageSet);
        intent.putExtra(decodeString(23, 768, 63), backgroundDrawableName);
        intent.putExtra(decodeString(19, 911, 79), replaceButtonDrawableSet);
        intent.putExtra(decodeString(18, 702, 65), deleteButtonDrawableSet);
        intent.putExtra(decodeString(6, 33, 81), toolTipVisible);

        NFilterLOG.i(decodeString(6, 1690, 43), decodeString(9, 1473, 70));
        Activity activity = (Activity) context;
        NFilterLOG.i(decodeString(6, 1690, 43), decodeString(seedValue & 0x37, 679, 62));
        // The result returns through onActivityResult of the Activity held in context, with
        // requestCode.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Encrypts the data locally with the given public key.
     *
     * @param pbKey
     *            the public key
     * @param data
     *            the keypad type of the data
     * @param packageName
     *            the data to encrypt
     * @return encrypted data, or an empty string
     */
    public String getLocalEncdata(String pbKey, String data, byte[] packageName) {
        // Replaces the stored key before encrypting, so later opens use the new key too; a null
        // pbKey throws NullPointerException from getBytes.
        if (data == null || packageName == null) {
            return "";
        } else {
            this.publicKey = pbKey.getBytes();
            return encryptLocal(data, packageName);
        }
    }

    /**
     * Encrypts the data locally.
     *
     * @param data
     *            the keypad type of the data
     * @param packageName
     *            the data to encrypt
     * @return encrypted data, or an empty string
     */
    public String getLocalEncdata(String data, byte[] packageName) {

        // Relies on the stored xmlUrl or key; with neither set, new String(null) in encryptLocal
        // throws NullPointerException.
        if (data == null || packageName == null) {
            return "";
        } else {
            return encryptLocal(data, packageName);
        }
    }

    /**
     * Sets up an NFilterIP session either through ECDHProtocol against xmlUrl, which must succeed
     * or the result is empty, or from the stored key; Rensponder runs in both cases before the
     * permutation is generated.
     */
    private String encryptLocal(String key, byte[] data) {
        nfIp = new NFilterIP(null);
        String url = this.xmlUrl;
        String localEnc = "";

        if (url != null && !url.equals("")) {
            if (!nfIp.ECDHProtocol(url)) {
                return "";
            }
            nfIp.Rensponder();
        } else {
            nfIp.setServerPublicKey(new String(publicKey));
            nfIp.Rensponder();
        }

        // Bytes are widened to 0..255 with & 0xff; indexOf later looks up the digits 0 to 9 in
        // sbox, so a digit not present yields -1.
        byte[] key_string = nfIp.GenPermutation(10);
        int[] sbox = new int[10];
        for (int i = 0; i < key_string.length; i++) {
            sbox[i] = key_string[i] & 0xff;
        }

        // Numeric mode: each byte of the content must be an ASCII digit because it is parsed on
        // its own. A digit is replaced by its position in sbox, which seedString then hides; if
        // sbox began 3, 7 the digit 7 becomes position 1. The joined result is encrypted and
        // prefixed with the session's public key.
        if (key.equals(decodeString(2, 791, 75))) {
            int len = data.length;
            for (int i = 0; i < len; i++) {
                String digit = new String(data, i, 1);
                localEnc = new StringBuilder(String.valueOf(localEnc)).append(seedString(indexOf(sbox, Integer.parseInt(digit)))).toString();
            }
            return new StringBuilder(String.valueOf(nfIp.GetPublicKey())).append(nfIp.encrypt(localEnc.getBytes())).toString();
        }
        // Character mode encrypts the bytes directly with the same public-key prefix; any other
        // key text yields an empty string.
        if (key.equals(decodeString(3, 742, 64))) {
            return new StringBuilder(String.valueOf(nfIp.GetPublicKey())).append(nfIp.encrypt(data)).toString();
        }
        return "";
    }

    private static int indexOf(int[] key, int value) {
        // Scans only the first ten entries, so key must hold at least ten; the first match wins,
        // and -1 means not found.
        for (int i = 0; i < 10; i++) {
            if (key[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hides the value at a random position among random numbers.
     *
     * @param value
     *            the value to hide
     * @return the generated digits
     */
    private String seedString(int value) {
        // GenPadString supplies two bytes, widened to unsigned: the first seeds GenRandFromSeed
        // and the second is the slot that receives value, so it must be below the length of the
        // returned array.
        byte[] seed_pad = nfIp.GenPadString(1, 10);
        int seedPad = seed_pad[0] & 0xff;
        int salt = seed_pad[1] & 0xff;
        int[] rand = nfIp.GenRandFromSeed(seedPad);
        rand[salt] = value;
        String seedString = "";
        // Entries are appended in decimal with no separator, so rand {4, 1, 9} with salt 1 and
        // value 6 gives 469.
        for (int i = 0; i < rand.length; i++) {
            seedString = new StringBuilder(String.valueOf(seedString)).append(rand[i]).toString();
        }
        return seedString;
    }

    public void setShiftNumber(boolean shiftNumber) {
        this.shiftNumber = shiftNumber;
    }

    /**
     * Sets whether the top layout of the NFilterView is shown.
     *
     * @param enable
     *            the boolean value to enable (if {@code true}) or disable
     *            (if {@code false}) the NFilterView top Layout
     */
    public void setViewTopLayoutable(boolean enable) {
        this.viewTopLayoutable = enable;
    }

    /**
     * Sets whether to swap the positions of the done and cancel buttons.
     *
     * @param okCancelChange
     *            the boolean value to enable (if <code>true</code>) or
     *            disable (if <code>false</code>) the swap
     */
    public void setOkCancelChange(boolean okCancelChange) {
        this.okCancelChange = okCancelChange;
    }

    /**
     * Sets the maximum keypad height.
     *
     * @param maxKeyPadHeight
     *            In dp unit.
     */
    @Deprecated
    public void setMaxKeyPadHeight(int maxKeyPadHeight) {
        // Stored in pixels; 0 means unset and is not forwarded to NFilterViewTO, though the
        // activity paths send it in every case.
        this.maxKeyPadHeight = (int) NFilterUtils.convertDpToPixel(maxKeyPadHeight, context);
    }

    /**
     * Sets the keypad margin height.
     *
     * @param marginHeight
     *            In dp unit.
     */
    @Deprecated
    public void setMarginHeight(int marginHeight) {
        // Same conversion and zero rule as setMaxKeyPadHeight.
        this.marginHeight = (int) NFilterUtils.convertDpToPixel(marginHeight, context);
    }

    /**
     * Enables the customized logo layout and sets its dynamic mode.
     *
     * @param dynamic
     */
    @Deprecated
    public void setDynamicCustomLogoLayout(boolean dynamic) {
        // Also switches customLogoLayout on, so the dynamic flag never reaches the activity
        // without it.
        this.setCustomLogoLayout(true);
        this.dynamicCustomLogoLayout = dynamic;
    }

    /**
     * Sets the bitmap used as the customized logo, scaled according to the display size.
     *
     * @param bitmap
     *            the logo bitmap
     */
    @Deprecated
    public void setNfLogo(Bitmap bitmap) {
        // The sum of the two display dimensions picks a size class, and the second dimension picks
        // one of two options within it: values {320, 480} sum to 800 with 480 second, giving
        // option 1 and a logo 30 pixels high, while {480, 320} give option 2 and 25. Any sum not
        // listed keeps the bitmap unscaled.
        int[] displaySize = NFilterUtils.getRealDisplaySize(context);
        int option;

        int matchResult = displaySize[0] + displaySize[1];
        switch (matchResult) {
            case 800 :
                option = (displaySize[1] == 480 ? 1 : 2);
                break;
            case 1280 :
                option = (displaySize[1] == 800 ? 3 : 4);
                break;
            case 1624 :
                option = (displaySize[1] == 1024 ? 5 : 6);
                break;
            case 1792 :
                option = (displaySize[1] == 1024 ? 7 : 8);
                break;
            case 2000 :
                option = displaySize[1] == 1280 ? 9 : 10;
                break;
            case 2080 :
                option = displaySize[1] == 1280 ? 11 : 12;
                break;
            case 3000 :
                option = (displaySize[1] == 1920 ? 13 : 14);
                break;
            default :
                option = 15;
        }

        switch (option) {
            case 1 :
                bitmap = scaleBitmap(bitmap, 30);
                break;
            case 2 :
                bitmap = scaleBitmap(bitmap, 25);
                break;
            case 3 :
                bitmap = scaleBitmap(bitmap, 44);
                break;
            case 4 :
                bitmap = scaleBitmap(bitmap, 36);
                break;
            case 5 :
                bitmap = scaleBitmap(bitmap, 60);
                break;
            case 6 :
                bitmap = scaleBitmap(bitmap, 48);
                break;
            case 7 :
                bitmap = scaleBitmap(bitmap, 60);
                break;
            case 8 :
                bitmap = scaleBitmap(bitmap, 54);
                break;
            case 9 :
                bitmap = scaleBitmap(bitmap, 66);
                break;
            case 10 :
                bitmap = scaleBitmap(bitmap, 55);
                break;
            case 11 :
                bitmap = scaleBitmap(bitmap, 66);
                break;
            case 12 :
                bitmap = scaleBitmap(bitmap, 66);
                break;
            case 13 :
                bitmap = scaleBitmap(bitmap, 98);
                break;
            case 14 :
                bitmap = scaleBitmap(bitmap, 72);
                break;
            case 15 :
                break;
            default :
                bitmap = null;
                break;
        }
        nfLogo = bitmap;
    }

    /**
     * Enables closing the NFilter when the background is clicked.
     *
     * @param enable
     *            the boolean value to enable (when <code>true</code>) or
     *            disable (when <code>false</code>) closing
     */
    public void setBackgroundClickClose(boolean enable) {
        this.backgroundClickClose = enable;
    }

    /**
     * Sets the locale of the NFilter. A <code>null</code> or empty value selects
     * the display language of the device.
     *
     * @param locale
     *            the locale
     */
    public void setLocale(String locale) {
        // A null or empty value reloads the device display language, which needs a non-null
        // context.
        if (locale == null || locale.isEmpty()) {
            this.locale = context.getResources().getConfiguration().locale.getDisplayLanguage();
        } else {
            this.locale = locale;
        }
    }

    /**
     * Enables using the locale set with {@link #setLocale(String)}.
     *
     * @param enable
     *            the boolean value to enable (when <code>true</code>) or
     *            disable (when <code>false</code>) the locale
     * @see #setLocale(String)
     */
    public void setLocaleEnable(boolean enable) {
        this.localeEnable = enable;
    }

    /**
     * Sets a custom display size for the NFilterView.
     *
     * @param customDisplaySize
     *            the boolean value to enable (when <code>true</code>) or
     *            disable (when <code>false</code>) the custom display size
     * @param customHeight
     *            the custom height size
     * @param customWidth
     *            the custom width size
     */
    @Deprecated
    public void setCustomDisplaySize(boolean customDisplaySize,
                                     int customHeight, int customWidth) {
        this.customDisplaySize = customDisplaySize;
        this.customHeight = customHeight;
        this.customWidth = customWidth;
    }

    @Deprecated
    public void setRootLayoutName(String rootLayoutName) {
        this.rootLayoutName = rootLayoutName;
    }

    @Deprecated
    public void setAddToolTipYPos(int addYPos) {
        this.addToolTipYPos = addYPos;
    }

    /** Scales the bitmap so that its height becomes the given value, keeping the aspect ratio. */
    private static Bitmap scaleBitmap(Bitmap bitmap, int percent) {
        // rate reduces to percent divided by the height, so percent is the target height in
        // pixels: a 240 by 120 bitmap with percent 30 gives ratio 1.2 and rate 0.25, producing 60
        // by 30. A null bitmap raises NullPointerException, which is turned into a blank 60 by 100
        // ARGB_8888 bitmap.
        try {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            float ratio = height / 100;
            float rate = percent / ratio / 100;

            return Bitmap.createScaledBitmap(bitmap, (int) (width * rate),
                    (int) (height * rate), true);
        } catch (NullPointerException e) {
            bitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
            return bitmap;
        }
    }

    @Deprecated
    public void setOriginalKeyPad(boolean testFlag) {
        this.originalKeyPad = testFlag;
    }

    /**
     * Sets the OK button parameters.
     *
     * @param first
     * @param second
     */
    public void setOkButtnParam(int first, int second) {
        // Stored as first, the shared one-character separator, then second; the OK, cancel and
        // EditText parameters are sent only to the keypad activities.
        this.okButtonParam = String.valueOf(first) + decodeString(0, 267, 3) + second;
    }

    /**
     * Sets the cancel button parameters.
     *
     * @param first
     * @param second
     */
    public void setCancelButtnParam(int first, int second) {
        this.cancelButtonParam = String.valueOf(first) + decodeString(0, 267, 3) + second;
    }

    /**
     * Sets the EditText parameters.
     *
     * @param size
     * @param x
     * @param y
     */
    public void setEditTextParam(int size, int x, int y) {
        // Same separator between all three values, for example 14, 5 and 8 give those numbers in
        // order with two separators.
        this.editTextParam = String.valueOf(size) + decodeString(0, 267, 3)
                + x + decodeString(0, 267, 3) + y;
    }

    @Deprecated
    public void setNumPadBackground(String numPadBackground) {
        this.numPadBackground = numPadBackground;
    }

    /**
     * Sets the button height of the number keypad.
     *
     * @param numKeyPadButtonHeight
     *            In dp unit.
     */
    public void setNumKeyPadButtonHeight(int numKeyPadButtonHeight) {
        // Converted to pixels at call time; it reaches NFilterViewTO for the numeric and serial
        // keypads and every keypad activity.
        this.numKeyPadButtonHeight = (int) NFilterUtils.convertDpToPixel(numKeyPadButtonHeight, context);
    }

    /**
     * Sets the button height of the character keypad.
     *
     * @param charKeyPadButtonHeight
     *            In dp unit.
     */
    public void setCharKeyPadButtonHeight(int charKeyPadButtonHeight) {
        // Converted to pixels at call time; NFilterViewTO receives it only for the character
        // keypad, and every keypad activity receives it.
        this.charKeyPadButtonHeight = (int) NFilterUtils.convertDpToPixel(charKeyPadButtonHeight, context);
    }

    @Deprecated
    public void setNumPadSrc(String numPadSrc) {
        this.numPadSrc = numPadSrc;
    }

    public void setUsingRootLinearLayout(boolean usingLinearLayout) {
        this.usingRootLinearLayout = usingLinearLayout;
    }

    public void setNoPadding(boolean nopadding) {
        this.noPadding = nopadding;
    }

    public void setCustomTopToolbar(boolean customTopToolbar) {
        this.customTopToolbar = customTopToolbar;
    }

    /**
     * Sets the top toolbar height.
     *
     * @param height
     *            In dp unit.
     */
    public void setTopToolbarHeight(int height) {
        // Converted to pixels at call time and passed only to NFilterViewTO.
        this.topToolbarHeight = (int) NFilterUtils.convertDpToPixel(height, context);
    }

    /**
     * Sets the size of the previous button.
     *
     * @param sW
     *            width size(dp)
     * @param sH
     *            height size(dp)
     */
    public void setPreButtonLayout(int sW, int sH) {
        // Both sizes are converted to pixels and joined with setCustomLogo's separator; the
        // previous, next and done layouts reach NFilterViewTO only.
        this.preButtonLayout = String.valueOf((int) NFilterUtils.convertDpToPixel(sW, context)) + decodeString(0, 316, 9) + (int) NFilterUtils.convertDpToPixel(sH, context);
    }

    /**
     * Sets the size of the next button.
     *
     * @param sW
     *            width size(dp)
     * @param sH
     *            height size(dp)
     */
    public void setNextButtonLayout(int sW, int sH) {
        this.nextButtonLayout = String.valueOf((int) NFilterUtils.convertDpToPixel(sW, context)) + decodeString(0, 316, 9) + (int) NFilterUtils.convertDpToPixel(sH, context);
    }

    /**
     * Sets the size of the done button.
     *
     * @param sW
     *            width size(dp)
     * @param sH
     *            height size(dp)
     */
    public void setDoneButtonLayout(int sW, int sH) {
        this.doneButtonLayout = String.valueOf((int) NFilterUtils.convertDpToPixel(sW, context)) + decodeString(0, 316, 9) + (int) NFilterUtils.convertDpToPixel(sH, context);
    }

    /**
     * Sets the custom font name.
     *
     * @param fontName
     */
    public void setFontName(String fontName) {
        // Sent only to the keypad activities.
        this.fontName = fontName;
    }

    /**
     * Unregisters the headset broadcast receiver.
     */
    @Deprecated
    public void unregisterReceiver() {
        // The registration flag is cleared before unregistering, and registerReceiver sets it
        // before registering, so repeated calls of either one do nothing after the first; both
        // need a context.
        if (HeadSetIntentReceiver.isRegistered()) {
            HeadSetIntentReceiver.setRegistered(false);
            HeadSetIntentReceiver.getInstance(context).unregister();
        }
    }

    /**
     * Registers the headset broadcast receiver.
     */
    @Deprecated
    public void registerReceiver() {
        if (!HeadSetIntentReceiver.isRegistered()) {
            HeadSetIntentReceiver.setRegistered(true);
            HeadSetIntentReceiver.getInstance(context).register();
        }
    }

    /**
     * Changes the width of the keypad to a percentage of the display width.
     *
     * @param percent
     *            1 to 100
     * @throws IllegalArgumentException
     *             when <code>percent</code> is out of range
     */
    public void setCustomKeypadWidth(int percent, int leftMargin, int rightMargin, int widthMode) throws IllegalArgumentException {
        // Accepts 1 to 100, so 0 or 101 throws. The pixel width is the first display dimension
        // times percent over 100, for example 1080 and 50 give 540, fixed at call time. A zero
        // margin or widthMode keeps the earlier value, so a margin cannot be reset to 0 here.
        if (
                (percent <= 0 || percent >= 101)
                ) {
            int length;
            throw new IllegalArgumentException(decodeString(length = seedValue & 0x3f, length | 0x162, 49));
        } else {
            int[] screenSizes = NFilterUtils.getRealDisplaySize(context);
            this.customKeypadWidth = (int) ((screenSizes[0] * ((float) percent)) / 100f);

            if (leftMargin != 0)
                this.customKeypadLeftMargin = leftMargin;
            if (rightMargin != 0)
                this.customKeypadRightMargin = rightMargin;
            if (widthMode != 0) this.keypadWidthMode = widthMode;
        }
    }

    /**
     * Changes the width of the keypad and its position.
     *
     * @param percent
     *            1 to 100
     * @throws IllegalArgumentException
     *             when <code>percent</code> is out of range
     */
    public void setCustomKeypadWidthWithPosition(int percent, int leftMargin,
                                                 int rightMargin, int bottomMargin, int[] gravityArr) throws IllegalArgumentException {
        if (
                (percent <= 0 || percent >= 101)
                ) {
            int length;
            throw new IllegalArgumentException(decodeString(length = seedValue & 0x3f, length | 0x162, 49));
        } else {
            // Stores the percent itself, not pixels, for NFilterViewTO; zero margins and a null
            // gravity array keep the earlier values.
            this.customKeypadWidthPercent = percent;

            if (leftMargin != 0)
                this.customKeypadLeftMargin = leftMargin;
            if (rightMargin != 0)
                this.customKeypadRightMargin = rightMargin;
            if (bottomMargin != 0)
                this.customKeypadBottomMargin = bottomMargin;

            if (gravityArr != null) this.customKeypadGravityArr = gravityArr;
        }

    }

    /**
     * Sets the Any Density option.
     */
    public void setAnyDensity(boolean anyDensity) {
        this.anyDensity = anyDensity;
    }

    /**
     * Sets the Show Popup option.
     */
    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    public void setSupportCertKeypad(boolean supportCertKeypad) {
        this.supportCertKeypad = supportCertKeypad;
    }

    /**
     * Sets the message shown when the clip data is empty.
     *
     * @param message
     *            the message
     */
    public void setEmptyClipDataMessage(String message) {
        this.emptyMessage = message;
    }

    /**
     * Enables or disables the fake button press.
     *
     * @param flag
     *            the boolean value to enable (when <code>true</code>) or
     *            disable (when <code>false</code>) the fake button press
     */
    public void setFakeButtonPress(boolean flag) {
        this.fakeBtnPress = flag;
    }

    /**
     * Changes the height of the number keypad; values outside 0.25 to 0.5 are ignored.
     *
     * @param numPadHeight
     */
    public void setNumPadHeight(float numPadHeight) {
        // The range is inclusive: 0.25 and 0.5 are stored, while 0.6 or 0.2 leave the current
        // value.
        if (numPadHeight > 0.5f || numPadHeight < 0.25f) {
            // out of range: the current value, 0.4 by default, is kept
        } else {
            this.numPadHeight = numPadHeight;
        }
    }

    /**
     * Sets the bezel size and color on the border of the number keypad.
     *
     * @param bezelSize
     *            the bezel size in dp
     * @param bezelColor
     *            the bezel color
     */
    public void setBezelSizeWithColor(float bezelSize, String bezelColor) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised color, and because
        // bezelSize is assigned first it is already updated while bezelColor stays unchanged.
        this.bezelSize = (int) NFilterUtils.convertDpToPixel(bezelSize, context);
        this.bezelColor = Color.parseColor(bezelColor);
    }

    /**
     * Sets the background color of the keypad.
     *
     * @param backgroundColor
     *            the background color
     */
    public void setNumKeyPadBackGourndColor(String backgroundColor) {
        // Parsed to an ARGB int and passed only to NFilterViewTO, never to the keypad activities.
        this.keypadBackgroundColor = Color.parseColor(backgroundColor);
    }

    public void setBottomReplaceButtonVisible(boolean visibility) {
        this.bottomReplaceButtonVisible = visibility;
    }

    public void setBottomDeleteButtonVisible(boolean visibility) {
        this.bottomDeleteButtonVisible = visibility;
    }

    public void setEmptyButtonRes(String emptyButtonRes) {
        this.emptyButtonRes = emptyButtonRes;

    }

    /**
     * Sets the customized foreground image names of the keypad.
     *
     * @param foregroundImageNameSet
     */
    public void setForegroundDrawableNameSet(HashMap<Integer, String> foregroundImageNameSet) {
        this.foregroundImageSet = foregroundImageNameSet;

    }

    /**
     * Sets the customized background image name of the keypad.
     *
     * @param backgroundDrawableName
     */
    public void setBackGroundDrawableName(String backgroundDrawableName) {
        this.backgroundDrawableName = backgroundDrawableName;
    }

    /**
     * Sets the customized replace button image names of the keypad.
     */
    public void setReplaceButtonDrawableSet(String imgName1, String imgName2) {
        // A new two-element array replaces the old one; either name may be null.
        this.replaceButtonDrawableSet = new String[] {imgName1, imgName2};
    }

    /**
     * Sets the customized delete button image names of the keypad.
     */
    public void setDeleteButtonDrawableSet(String imgName1, String imgName2) {
        this.deleteButtonDrawableSet = new String[] {imgName1, imgName2};
    }

    /**
     * Sets whether the keypad plays no sound.
     *
     * @param flag
     *            the boolean value to enable (when <code>true</code>) or
     *            disable (when <code>false</code>) no sound on keypad
     */
    public void setNoSound(boolean flag) {
        this.noSound = flag;
    }

    /**
     * Sets the context used to open the keypad and receive its result.
     *
     * @param context
     *            the current activity
     */
    public void setCurrActivity(Context context) {
        // Replaces the context for every later open, inflate and dp conversion; it is needed after
        // nFilterClear and whenever the singleton serves a different Activity, so findViewById and
        // startActivityForResult act on the current one.
        this.context = context;
    }

    /**
     * Sets whether the tooltip of the keypad is visible.
     *
     * @param toolTipVisible
     *            default is <code>true</code>
     */
    public void setToolTipVisible(boolean toolTipVisible) {
        this.toolTipVisible = toolTipVisible;
    }

    /** Builds a string of the given length from the decode table, starting at the given offset. */
    private static String decodeString(int length, int offset, int start) {
        // The result has length + 1 characters: the first code is start + 35, and each following
        // code is the previous code minus the next table entry minus 1134, reading entries from
        // offset + 4 onward. Because every character depends on the one before, the three
        // arguments belong together and changing start shifts the whole string. The result is
        // interned, so equal arguments return the same String instance.
        int first = start + 35;
        short[] table = decodeTable;
        int size = length + 1;
        int index = offset + 4;
        char[] chars = new char[size];
        int position = -1;
        int current = size - 1;
        decode: {
            int delta;
            int last;
            if (table == null) {
                delta = index;
                last = current;
            } else {
                position++;
                chars[position] = (char) first;
                // With length 0 the single character from start is the whole result and no table
                // entry is read.
                if (position == current) {
                    break decode;
                }
                delta = table[index];
                last = current;
                current = first;
            }
            while (true) {
                index++;
                current = current + -delta - 1134;
                position++;
                chars[position] = (char) current;
                if (position == last) {
                    break;
                }
                // The entry is read after the end check, so a string of n characters reads exactly
                // n - 1 entries, from offset + 4 through offset + n + 2.
                delta = table[index];
            }
        }
        return new String(chars).intern();
    }
}
