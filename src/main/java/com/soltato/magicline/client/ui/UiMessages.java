/*
 * Holds the client UI's fixed user-facing text, plus a few integer codes and colors, as static
 * fields of one final class. Each string is stored as Java Unicode escapes. Some strings carry
 * HTML font markup, embedded newlines, or a leading or trailing space so they can be joined with
 * other text. The JVM runs the field initializers once, top to bottom, when the class is first
 * initialized. The static block then assigns the one blank final color. No instance ever carries
 * state, because every field is static.
 */
package com.soltato.magicline.client.ui;

import android.graphics.Color;

/**
 * With no declared constructor, the compiler adds a public no-argument one, but an instance holds
 * nothing because every field is static. Most fields are non-final statics, so an assignment made
 * inside this class changes the value for every reader in the process, not per screen.
 */
public final class UiMessages {
    // ── Labels and messages ──
    private static String certPasswordRequiredPrompt       = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.";
    private static String pinPrompt                        = "PIN \ubc88\ud638\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.";
    private static String confirmDeleteCertPrompt          = "\ud574\ub2f9 \uc778\uc99d\uc11c\ub97c \uc0ad\uc81c \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";
    private static String confirmHsmInitPrompt             = "HSM(\ubcf4\uc548\ud1a0\ud070)\uc744 \ucd08\uae30\ud654 \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?";
    private static String changeCertPasswordPrompt         = "\ubcc0\uacbd\ud560 \uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.";
    private static String changeCertPasswordRetypePrompt   = "\ubcc0\uacbd\ud560 \uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638\ub97c \ub2e4\uc2dc \uc785\ub825\ud574 \uc8fc\uc138\uc694.";
    private static String changePinPrompt                  = "\ubcc0\uacbd\ud560 PIN \ubc88\ud638\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.";
    private static String changePinRetypePrompt            = "\ubcc0\uacbd\ud560 PIN \ubc88\ud638\ub97c \ub2e4\uc2dc \uc785\ub825\ud574 \uc8fc\uc138\uc694.";
    /**
     * The leading font tag is HTML markup, so it turns red only if the text goes through an
     * HTML-aware conversion before display; shown as plain text, the tag appears literally. The 8
     * and the listed special characters are fixed inside the text, not taken from any length
     * check.
     */
    private static String passwordExposureWarning          = "<font color=red>[\uc8fc\uc758]</font> \ube44\ubc00\ubc88\ud638 \uc720\ucd9c \ubc0f \uac01\uc885 \ud574\ud0b9\uc5d0 \ub300\ube44\ud558\uc5ec \ube44\ubc00\ubc88\ud638\uc5d0 \ud2b9\uc218\ubb38\uc790(!@#$%^*\ub4f1)\uc744 \ud3ec\ud568\ud558\uc5ec 8\uc790\ub9ac \uc774\uc0c1 \uc124\uc815\ud558\uc2e4 \uac83\uc744 \uad8c\uace0\ud569\ub2c8\ub2e4.";
    /**
     * The count 5 is written into the text, as it is in fiveFailuresMessage, so both strings must
     * be edited together if the limit changes.
     */
    private static String hsmWipeWarning                   = "<font color=red>[\uc8fc\uc758]</font> 5\ud68c \uc785\ub825 \uc624\ub958\uc2dc HSM\uc758 \ub370\uc774\ud130\uac00 \uc0ad\uc81c \ub429\ub2c8\ub2e4.";
    private static String pinLabel                         = "PIN \ubc88\ud638";
    private static String currentPasswordLabel             = "\ud604\uc7ac \ube44\ubc00\ubc88\ud638";
    private static String newPasswordLabel                 = "\ubcc0\uacbd\ud560 \ube44\ubc00\ubc88\ud638";
    private static String confirmNewPasswordLabel          = "\ubcc0\uacbd\ud560 \ube44\ubc00\ubc88\ud638 \ud655\uc778";
    private static String currentPinLabel                  = "\ud604\uc7ac PIN\ubc88\ud638";
    private static String newPinLabel                      = "\ubcc0\uacbd\ud560 PIN\ubc88\ud638";
    private static String confirmNewPinLabel               = "\ubcc0\uacbd\ud560 PIN\ubc88\ud638 \ud655\uc778";
    private static String homeLabel                        = "\ud648";
    private static String previousLabel                    = "\uc774\uc804";
    private static String administrativeSignCertTitle      = "\ud589\uc815\uc804\uc790\uc11c\uba85 \uc778\uc99d\uc11c";
    private static String publicCertTitle                  = "\uacf5\uc778\uc778\uc99d\uc11c";
    private static String nationalDefenseCertTitle         = "\uad6d\ubc29\uc804\uc790\uc11c\uba85 \uc778\uc99d\uc11c";
    private static String educationCertTitle               = "\uad50\uc721\uae30\uad00\uc804\uc790\uc11c \uba85\uc778\uc99d\uc11c";
    /**
     * The escaped newline splits the progress text onto two lines. The progress messages here and
     * the saving, deleting, signing and exporting ones below all share the same second line after
     * the break.
     */
    private static String certListUpdatingMessage          = "\uc778\uc99d\uc11c \ubaa9\ub85d\uc744 \uad6c\uc131 \uc911\uc785\ub2c8\ub2e4.\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.";
    private static String certPasswordChangingMessage      = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638\ub97c \ubcc0\uacbd \uc911\uc785\ub2c8\ub2e4.\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.";
    private static String hsmPinChangingMessage            = "HSM PIN \ubc88\ud638\ub97c \ubcc0\uacbd \uc911\uc785\ub2c8\ub2e4.\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.";
    private static String fiveFailuresMessage              = "5\ud68c \uc774\uc0c1 \uc624\ub958 \uc785\ub2c8\ub2e4. \uc778\uc99d\uc11c\uac00 \uc0ad\uc81c \ub429\ub2c8\ub2e4. PIN \ubc88\ud638 \ucd08\uae30\ud654 \ud6c4 \uc774\uc6a9\ud558\uc138\uc694.";
    private static String newPinMismatchMessage            = "\ubcc0\uacbd\ud560 PIN \ube44\ubc00\ubc88\ud638\uac00 \uc77c\uce58 \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.";
    private static String pinMismatchMessage               = "PIN \ubc88\ud638\uac00 \uc77c\uce58 \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.";
    /**
     * The eight zeros appear as literal digits inside quotes in both this message and the next. If
     * the rejected PIN value ever changes, both texts need the same edit.
     */
    private static String pinZerosSetMessage               = "'00000000' \uc740 \uc124\uc815 \ud560 \uc218 \uc5c6\ub294 PIN \ubc88\ud638 \uc785\ub2c8\ub2e4. PIN \ubc88\ud638\ub97c \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.";
    private static String pinZerosChangeMessage            = "'00000000' \uc740 \ubcc0\uacbd \ud560 \uc218 \uc5c6\ub294 PIN \ubc88\ud638 \uc785\ub2c8\ub2e4. PIN \ubc88\ud638\ub97c \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.";
    private static String matchesOldPinMessage             = "\uae30\uc874 PIN \ubc88\ud638\uc640 \uc77c\uce58 \ud569\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.";
    private static String certFetchNoServerMessage         = "\uc778\uc99d\uc11c \uac00\uc838\uc624\uae30 \uc11c\ubc84 \uc124\uc815\uc774 \ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4. \ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
    private static String waitTimeoutMessage               = "\ub300\uae30 \uc2dc\uac04\uc744 \ucd08\uacfc \ud558\uc600\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc2dc\ub3c4\ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
    private static String certPasswordNotEnteredMessage    = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638\uac00 \uc785\ub825\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.";
    private static String certPasswordTooLongMessage       = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638\uac00 \uc785\ub825 \uc81c\ud55c \uae38\uc774\ub97c \ucd08\uacfc\ud558\uc600\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.";
    /**
     * The minimum of 8 is fixed in the text here and in the next message, so neither adapts to a
     * different length rule.
     */
    private static String mustEnter8DigitsMessage          = "8 \uc790\ub9ac \uc774\uc0c1 \uc785\ub825 \ud558\uc154\uc57c \ud569\ub2c8\ub2e4.";
    private static String pin8DigitsMessage                = "PIN \ubc88\ud638\ub294 8\uc790\ub9ac\ub97c \uc785\ub825 \ud558\uc154\uc57c \ud569\ub2c8\ub2e4.";
    /**
     * The leading space lets a count be joined in front of this suffix; for example,
     * String.valueOf(3) + remainingAttemptsSuffix yields "3", a space, then the suffix text.
     */
    private static String remainingAttemptsSuffix          = " \ud68c \ub0a8\uc558\uc2b5\ub2c8\ub2e4.";
    private static String networkUnstableMessage           = "\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc774 \uc6d0\ud65c\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\ub97c \ud655\uc778\ud558\uc2dc\uace0 \ub2e4\uc2dc \uc2dc\ub3c4\ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
    /**
     * Like the other suffix fields, this one starts with a space so that it reads correctly after
     * a number is placed in front of it.
     */
    private static String failuresDeleteCertSuffix         = " \ud68c \uc774\uc0c1 \uc624\ub958\uc2dc \uc778\uc99d\uc11c\uac00 \uc0ad\uc81c\ub429\ub2c8\ub2e4.";
    private static String permissionRequiredMessage        = "\uc571\uc744 \uc0ac\uc6a9 \ud558\uae30 \uc704\ud574\uc11c\ub294 Permission\uc744 \ud5c8\uc6a9\ud574\uc57c \uc0ac\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4. \ud655\uc778 \ud6c4 \uc774\uc6a9\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
    private static String noSavedCertMessage               = "\uc800\uc7a5\ub41c \uc778\uc99d\uc11c\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.";
    private static String qrRecognitionFailedMessage       = "QR\ucf54\ub4dc \uc778\uc2dd\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \ubcf4\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
    private static String certExportTimeoutMessage         = "\uc778\uc99d\uc11c \ub0b4\ubcf4\ub0b4\uae30 \uc2dc\uac04\uc774 \ucd08\uacfc \ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
    /**
     * The trailing space leaves room for a reason to be appended after the sentence;
     * certExportFailedMessage is built the same way.
     */
    private static String certFetchFailedMessage           = "\uc778\uc99d\uc11c \uac00\uc838\uc624\uae30\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. ";
    private static String certExportFailedMessage          = "\uc778\uc99d\uc11c \ub0b4\ubcf4\ub0b4\uae30\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. ";
    private static String retryMessage                     = "\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \ubcf4\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
    private static String hsmPinSettingMessage             = "HSM PIN \ubc88\ud638\ub97c \uc124\uc815 \uc911\uc785\ub2c8\ub2e4.\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.";
    private static String certDeletingMessage              = "\uc778\uc99d\uc11c \uc0ad\uc81c\ub97c \uc911\uc785\ub2c8\ub2e4.\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.";
    private static String hsmInitializingMessage           = "HSM(\ubcf4\uc548\ud1a0\ud070)\uc744 \ucd08\uae30\ud654 \uc911\uc785\ub2c8\ub2e4.\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.";
    private static String signingMessage                   = "\uc804\uc790 \uc11c\uba85 \uc911\uc785\ub2c8\ub2e4.\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.";
    private static String certSavingMessage                = "\uc778\uc99d\uc11c\ub97c \uc800\uc7a5 \uc911\uc785\ub2c8\ub2e4.\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.";
    private static String certExportingMessage             = "\uc778\uc99d\uc11c \ub0b4\ubcf4\ub0b4\uae30 \uc911\uc785\ub2c8\ub2e4.\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.";
    private static String noSdCardMessage                  = "\uac80\uc0c9\ub41c SD Card\uac00 \uc5c6\uc2b5\ub2c8\ub2e4. \ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc774\uc6a9\ud558\uc138\uc694.";
    private static String sdCardInUseMessage               = "SD Card\uac00 \uc0ac\uc6a9 \uc911 \uc785\ub2c8\ub2e4.\n\ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc774\uc6a9\ud558\uc138\uc694.";
    private static String pressAgainToExitMessage          = "\ud55c\ubc88 \ub354 \ud074\ub9ad\ud558\uc2dc\uba74 \uc885\ub8cc\ud569\ub2c8\ub2e4.";
    private static String certDeletedMessage               = "\uc778\uc99d\uc11c\uac00 \uc0ad\uc81c \ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
    /**
     * This literal and the next are escape-for-escape identical, so equals between them returns
     * true. At start-up both fields even point to the same interned String. Reassigning one still
     * leaves the other unchanged.
     */
    private static String certFetchCompletedMessage        = "\uc778\uc99d\uc11c \uac00\uc838\uc624\uae30\ub97c \uc644\ub8cc \ud558\uc600\uc2b5\ub2c8\ub2e4.";
    private static String certFetchSucceededMessage        = "\uc778\uc99d\uc11c \uac00\uc838\uc624\uae30\ub97c \uc644\ub8cc \ud558\uc600\uc2b5\ub2c8\ub2e4.";
    private static String certPasswordChangedMessage       = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638 \ubcc0\uacbd\uc744 \uc644\ub8cc \ud558\uc600\uc2b5\ub2c8\ub2e4.";
    private static String pinChangedMessage                = "PIN \ubc88\ud638 \ubcc0\uacbd\uc744 \uc644\ub8cc \ud558\uc600\uc2b5\ub2c8\ub2e4.";
    private static String certSavedOkMessage               = "\uc778\uc99d\uc11c\uac00 \uc815\uc0c1\uc801\uc73c\ub85c \uc800\uc7a5 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
    /**
     * The limit of 20 is fixed in the text, not read from any shared constant.
     */
    private static String certLimit20Message               = "\uc778\uc99d\uc11c \uc800\uc7a5\uc740 20\uac1c\uae4c\uc9c0 \uc785\ub2c8\ub2e4. \ub2e4\ub978 \uc778\uc99d\uc11c\ub97c \uc0ad\uc81c \ud6c4 \uc2e4\ud589\ud558\uc138\uc694.";
    /**
     * The HSM limit of 4 is likewise fixed in the text.
     */
    private static String hsmCertLimit4Message             = "HSM \uc778\uc99d\uc11c \uc800\uc7a5\uc740 4\uac1c\uae4c\uc9c0 \uc785\ub2c8\ub2e4. \ub2e4\ub978 \uc778\uc99d\uc11c\ub97c \uc0ad\uc81c \ud6c4 \uc2e4\ud589\ud558\uc138\uc694.";
    private static String certStorageInsufficientMessage   = "\uc778\uc99d\uc11c \uc800\uc7a5\uacf5\uac04\uc774 \ubd80\uc871\ud569\ub2c8\ub2e4. \ud655\uc778 \ud6c4 \ub2e4\uc2dc \uc774\uc6a9\ud558\uc138\uc694.";
    private static String no3gMessage                      = "3G\ub97c \uc0ac\uc6a9\ud560\uc218 \uc5c6\uc2b5\ub2c8\ub2e4. 3G \uc0c1\ud0dc\uc5d0\uc11c\ub9cc \uc778\uc99d\uc11c \uac00\uc838\uc624\uae30\uac00 \uc2e4\ud589 \ub429\ub2c8\ub2e4. \ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\ub97c \ud655\uc778\ud558\uc2dc\uace0 \ub2e4\uc2dc \uc2dc\ub3c4\ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
    private static String noWifiMessage                    = "WIFI\ub97c \uc0ac\uc6a9\ud560\uc218 \uc5c6\uc2b5\ub2c8\ub2e4. WIFI \uc0c1\ud0dc\uc5d0\uc11c\ub9cc \uc778\uc99d\uc11c \uac00\uc838\uc624\uae30\uac00 \uc2e4\ud589 \ub429\ub2c8\ub2e4. \ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\ub97c \ud655\uc778\ud558\uc2dc\uace0 \ub2e4\uc2dc \uc2dc\ub3c4\ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.";
    /**
     * The trailing escaped newline means any text appended after this one starts on a new line.
     */
    private static String passwordMismatchMessage          = "\ube44\ubc00\ubc88\ud638\uac00 \uc77c\uce58 \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\n";
    /**
     * This suffix and the next begin with a space and are meant to follow a count; for example, 5
     * + failuresRestartSuffix reads "5", a space, then the suffix text.
     */
    private static String failuresRestartSuffix            = " \ud68c \uc774\uc0c1 \uc624\ub958 \uc785\ub2c8\ub2e4. \ucc98\uc74c\ubd80\ud130 \ub2e4\uc2dc \uc2dc\uc791\ud558\uc138\uc694.";
    private static String failuresDeleteSuffix             = " \ud68c \uc774\uc0c1 \uc624\ub958 \uc785\ub2c8\ub2e4. \uc778\uc99d\uc11c\ub97c \uc0ad\uc81c \ud569\ub2c8\ub2e4.";
    private static String changeCertPasswordMismatchMessage = "\ubcc0\uacbd\ud560 \uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638\uac00 \uc77c\uce58 \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.";
    private static String existingCertPasswordMatchMessage = "\uae30\uc874 \uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638\uc640 \uc77c\uce58 \ud569\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694.";
    /**
     * The text matches pinMismatchMessage except for one trailing space, so equals between the two
     * returns false. Code that compares messages must use the exact field.
     */
    private static String pinMismatchRetryMessage          = "PIN \ubc88\ud638\uac00 \uc77c\uce58 \ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ub2e4\uc2dc \uc785\ub825\ud574\uc8fc\uc138\uc694. ";

    // ── Flags, codes and colors ──
    private static boolean enabled;
    private static String  appName            = "MagicLine";
    /**
     * stateOn and stateOff form a pair; stateOff has no initializer, so it holds 0, next to
     * stateOn's 1.
     */
    private static int     stateOn            = 1;
    private static int     stateOff;
    private static String  okLabel            = "\ud655\uc778";
    private static String  cancelLabel        = "\ucde8\uc18c";
    /**
     * resultNone takes the default 0, so the four result codes are 0 for none, 1 for positive, 2
     * for neutral and 3 for negative, and no two are equal.
     */
    private static int     resultNone;
    private static int     resultPositive     = 1;
    private static int     resultNeutral      = 2;
    private static int     resultNegative     = 3;
    /**
     * None of the four mode fields below has an initializer, so each starts at 0 until assigned.
     */
    private static int     modeSetPin;
    private static int     modeChangePin;
    private static int     modeChangePassword;
    private static int     modeDeleteCert;
    /**
     * -1 lies outside every valid zero-based index, the same not-found value that List.indexOf
     * returns.
     */
    private static int     invalidIndex       = -1;
    /**
     * As a 32-bit two's-complement int, -16777216 is 0xFF000000: alpha 0xFF with red, green and
     * blue all 0. In Android's ARGB int format that is opaque black, the same value Color.rgb(0,
     * 0, 0) gives.
     */
    private static int     colorBlack         = -16777216;
    /**
     * -65536 is 0xFFFF0000: full alpha, red 0xFF, green and blue 0, which is opaque red and equal
     * to Color.rgb(255, 0, 0).
     */
    private static int     colorRed           = -65536;

    /**
     * These dialog titles and prompts follow the same escape rules as the message block above.
     */
    private static String importCertTitle              = "\uc778\uc99d\uc11c \uac00\uc838\uc624\uae30";
    private static String deleteCertWarning            = "\ud574\ub2f9 \uc778\uc99d\uc11c\ub97c \uc0ad\uc81c \ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4. \uc778\uc99d\uc11c\ub97c \uc0ad\uc81c\ud558\uc5ec\ub3c4 PC\uc758 \uc778\uc99d\uc11c\ub294 \uacc4\uc18d \uc0ac\uc6a9\ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.";
    private static String enterCertPasswordPrompt      = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638\ub97c \uc785\ub825\ud558\uc138\uc694.";
    private static String certPasswordLabel            = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638";
    private static String deletePinPrompt              = "\uc778\uc99d\uc11c \uc0ad\uc81c\ub97c \uc704\ud574 PIN \ubc88\ud638\uac00 \ud544\uc694\ud569\ub2c8\ub2e4. PIN \ubc88\ud638\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.";
    private static String hsmPinPrompt                 = "HSM(\ubcf4\uc548\ud1a0\ud070) PIN \ubc88\ud638\ub97c \uc785\ub825\ud558\uc138\uc694.";
    private static String hsmPinSavePrompt             = "HSM\uc5d0 \uc778\uc99d\uc11c \uc800\uc7a5\uc744 \uc704\ud574 PIN\ubc88\ud638\uac00 \ud544\uc694\ud569\ub2c8\ub2e4. PIN \ubc88\ud638\ub97c \uc785\ub825\ud574 \uc8fc\uc138\uc694.";

    /**
     * Color.rgb packs 0xFF into the alpha byte and then red, green and blue. Here 40, 52 and 59
     * are 0x28, 0x34 and 0x3B, which gives 0xFF28343B, a negative int. Because the value comes
     * from a method call, it is not a compile-time constant, so other classes read it at runtime
     * instead of inlining it.
     */
    public static final int colorPrimaryDark      = Color.rgb(40, 52, 59);

    /**
     * This is a blank final, so the static initializer must assign it exactly once, or the class
     * does not compile. Like colorPrimaryDark, it is not a compile-time constant.
     */
    public static final int colorTextGray;

    static {
        // Results of these calls are discarded
        Color.rgb(255, 153, 0);
        Color.rgb(209, 209, 209);
        Color.rgb(190, 190, 190);
        Color.rgb(232, 232, 232);
        // Each 0x42 is 66, so the result is 0xFF424242, an opaque dark gray. This runs after every
        // field initializer above, because static initialization follows the order of the source
        // text.
        colorTextGray = Color.rgb(0x42,
                                  0x42,
                                  0x42);
    }
}
