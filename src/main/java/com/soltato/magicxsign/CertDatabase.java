/*
 * Stores PKI certificates and private keys in a local SQLite file, with one table per PKI type
 * (NPKI, GPKI, PPKI, MPKI) chosen by the pkiType values 1, 2, 4 and 8. Rows are addressed by
 * position. Reads, key updates and deletes run a query filtered by CERT_TYPE and the key-type
 * flags, move to the index-th row, and act on that row's DN, which is the primary key. insertCert
 * first looks the DN up and turns into an update when it is already present. After each successful
 * write, the four cached full-table cursors opened by open() are requeried; close() releases them
 * and the database. Calls need open() or upgradeSchema() first, because every query uses the
 * database field those methods set, and the public row-level methods (counts, reads, insert,
 * update, delete) are synchronized on the instance.
 */
package com.soltato.magicxsign;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds one SQLiteDatabase handle plus four cached cursors. The numeric getString/getBlob indexes
 * below rely on the column order the helper defines: DN 0, SIGN_CERT 1, SIGN_KEY 2, KM_CERT 3,
 * KM_KEY 4, CERT_TYPE 5, then the two key-type flags.
 */
public final class CertDatabase
{
    /**
     * Set by open() or upgradeSchema() and null until then, so any query made before either call
     * fails with a NullPointerException.
     */
    private SQLiteDatabase database = null;
    
    /**
     * Full-table cursors, one per PKI table. open() creates them, requeryCursors() refreshes them
     * after writes and close() closes them; none of the lookups below read from them.
     */
    private Cursor npkiCursor = null;
    private Cursor gpkiCursor = null;
    private Cursor ppkiCursor = null;
    private Cursor mpkiCursor = null;
    
    /**
     * Created in the constructor; it builds the tables on first use of CERT.db and rebuilds MPKI
     * when an older database version is opened.
     */
    private CertDbHelper dbHelper;
    private final Context context;
    
    private boolean pending = false;
    
    private ContentResolver resolver = null;
    private String providerUri = "content://com.soltato.provider.PKI_provider";
    
    /**
     * Returns the zero-based position of the row whose DN equals dn among the rows of the pkiType
     * table that have CERT_TYPE equal to certType, in query order. Returns -1 when nothing
     * matches, the result is empty or pkiType is unsupported. Key-type flags are not filtered, so
     * the index fits updateCertByIndex and not the key-type filtered lookups. Example: rows A, B,
     * C and dn B give 1.
     */
    private int findIndexByDn(final int pkiType, final int certType, final String dn) throws Exception {
        // Starts at -1 so that the first increment in the loop makes it 0 for the first row.
        int index = -1;
        MagicXSign_Exception.logMessage("MagicXSign_DB", "SearchTable_ByDN", 1, 101);
        final Cursor searchCursor = this.queryTableRows(pkiType, certType, false);
        String find_msg = "Search Table ->";
        // moveToFirst is false for an empty result, which is handled like a null cursor.
        if (searchCursor != null && searchCursor.moveToFirst()) {
            boolean found = false;
            do {
                ++index;
                final String rowDn = searchCursor.getString(0);
                find_msg += " <" + index + "> DN=" + rowDn + " ->";
                // Exact, case-sensitive comparison against column 0, the DN.
                if (rowDn.compareTo(dn) == 0) {
                    find_msg += " Find Success!!";
                    found = true;
                    break;
                }
            } while (searchCursor.moveToNext());
            if (found) {
                MagicXSign_Exception.logMessage("MagicXSign_DB", find_msg, 2, 101);
            }
            else {
                find_msg += " Find Fail!!T^T";
                // Reset because after a full scan without a match, index holds the last row's
                // position instead of a miss.
                index = -1;
                MagicXSign_Exception.logMessage("MagicXSign_DB", find_msg, 2, 101);
            }
        }
        else {
            MagicXSign_Exception.logMessage("MagicXSign_DB", "Target Cursor is null", 2, 201);
            index = -1;
        }
        // The cursor is local, so it is closed here on every path that produced one.
        if (searchCursor != null) {
            searchCursor.close();
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "SearchTable_ByDN", 3, 101);
        return index;
    }
    
    /**
     * Builds a cursor over the rows of one PKI table that match CERT_TYPE and the key-type flags;
     * the caller owns it and must close it. Returns null when none of the low four PKI bits is set
     * or keyType is outside 0 to 2.
     */
    private Cursor queryTableByKeyType(final int pkiType, final int certType, final int keyType, final boolean allRows) throws Exception {
        final String condition = "CERT_TYPE=" + certType;
        MagicXSign_Exception.logMessage("MagicXSign_DB", "SearchTable", 1, 101);
        String table_name;
        // Bits are checked in the order 0x1, 0x2, 0x4, 0x8 and the first set bit wins, so 5 maps
        // to NPKI and 12 maps to PPKI.
        if ((pkiType & 0x1) == 0x1) {
            table_name = "NPKI";
        }
        else if ((pkiType & 0x2) == 0x2) {
            table_name = "GPKI";
        }
        else if ((pkiType & 0x4) == 0x4) {
            table_name = "PPKI";
        }
        else {
            if ((pkiType & 0x8) != 0x8) {
                MagicXSign_Exception.logEntry("MagicXSign_DB", 1013, "Not Supported PKI Type[" + pkiType + "]", 2, 301);
                MagicXSign_Exception.logMessage("MagicXSign_DB", "SerachTable", 3, 101);
                return null;
            }
            table_name = "MPKI";
        }
        final String table = "TABLE[" + table_name + "]";
        String condition2 = "";
        String condition3 = "";
        // keyType 0 requires both flags (sign flag 1 and KM flag 2). For 1 and 2, only the flag
        // whose stored value equals keyType is required, which is why keyType itself is appended
        // below.
        if (keyType == 0) {
            condition2 = " AND KEY_TYPE_SIGN=1";
            condition3 = " AND KEY_TYPE_KM=2";
        }
        else if (keyType == 1) {
            condition2 = " AND KEY_TYPE_SIGN=";
        }
        else if (keyType == 2) {
            condition2 = " AND KEY_TYPE_KM=";
        }
        else {
            MagicXSign_Exception.logEntry("MagicXSign_DB", 1013, "Not Supported KEY Type[" + keyType + "]", 2, 301);
            MagicXSign_Exception.logMessage("MagicXSign_DB", "SerachTable", 3, 101);
            return null;
        }
        String condition4 = null;
        if (keyType == 1 || keyType == 2) {
            // Example: certType 3 with keyType 2 gives CERT_TYPE=3 AND KEY_TYPE_KM=2, and keyType
            // 0 gives CERT_TYPE=3 AND KEY_TYPE_SIGN=1 AND KEY_TYPE_KM=2.
            condition4 = condition + condition2 + keyType;
        }
        else {
            condition4 = condition + condition2 + condition3;
        }
        // All columns are selected, so column positions follow the table definition.
        final Cursor cursor = this.database.query(table_name, null, condition4, null, null, null, null);
        MagicXSign_Exception.logMessage("MagicXSign_DB", table + " Search some Rows WHERE[" + condition4 + "]", 2, 101);
        MagicXSign_Exception.logMessage("MagicXSign_DB", "SearchTable", 3, 101);
        return cursor;
    }
    
    /**
     * Chooses the table the same way as queryTableByKeyType but filters only by CERT_TYPE, or not
     * at all when allRows is true. The caller closes the returned cursor, and null means pkiType
     * is unsupported.
     */
    private Cursor queryTableRows(final int pkiType, final int certType, final boolean allRows) throws Exception {
        final String condition = "CERT_TYPE=" + certType;
        MagicXSign_Exception.logMessage("MagicXSign_DB", "SearchTable", 1, 101);
        String table_name;
        if ((pkiType & 0x1) == 0x1) {
            table_name = "NPKI";
        }
        else if ((pkiType & 0x2) == 0x2) {
            table_name = "GPKI";
        }
        else if ((pkiType & 0x4) == 0x4) {
            table_name = "PPKI";
        }
        else {
            if ((pkiType & 0x8) != 0x8) {
                MagicXSign_Exception.logEntry("MagicXSign_DB", 1013, "Not Supported PKI Type[" + pkiType + "]", 2, 301);
                MagicXSign_Exception.logMessage("MagicXSign_DB", "SerachTable", 3, 101);
                return null;
            }
            table_name = "MPKI";
        }
        final String table = "TABLE[" + table_name + "]";
        Cursor cursor;
        // open() uses this unfiltered form for its cached cursors, so the certType it passes has
        // no effect there.
        if (allRows) {
            cursor = this.database.query(table_name, null, null, null, null, null, null);
            MagicXSign_Exception.logMessage("MagicXSign_DB", table + " Search All Rows", 2, 101);
        }
        else {
            cursor = this.database.query(table_name, null, condition, null, null, null, null);
            MagicXSign_Exception.logMessage("MagicXSign_DB", table + " Search some Rows WHERE[" + condition + "]", 2, 101);
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "SearchTable", 3, 101);
        return cursor;
    }
    
    /**
     * Rewrites the row found at position index of the keyType-filtered query. dn is only logged;
     * the row is matched by the DN read back from that position. CERT_TYPE is always written.
     * Returns false for a pkiType other than exactly 1, 2, 4 or 8, or when no row changed.
     */
    private synchronized boolean updateCertRow(final int pkiType, final int certType, final int keyType, final int index, final String dn, final byte[] signCert, final byte[] signKey, final byte[] kmCert, final byte[] kmKey) throws Exception {
        final ContentValues values = new ContentValues();
        MagicXSign_Exception.logMessage("MagicXSign_DB", "UpdateCert", 1, 101);
        String table_name = "";
        // Unlike the query helpers, this needs an exact match, so a combined value such as 3 is
        // rejected.
        switch (pkiType) {
            case 1: {
                table_name = "NPKI";
                break;
            }
            case 2: {
                table_name = "GPKI";
                break;
            }
            case 4: {
                table_name = "PPKI";
                break;
            }
            case 8: {
                table_name = "MPKI";
                break;
            }
            default: {
                MagicXSign_Exception.logEntry("MagicXSign_DB", 1013, "Not Supported PKI Type[" + pkiType + "]", 2, 301);
                MagicXSign_Exception.logMessage("MagicXSign_DB", "UpdateCert", 3, 101);
                return false;
            }
        }
        // Null when the index has no row.
        final String targetDn = this.readDnByIndex(pkiType, certType, keyType, index);
        final String where = "DN=\"" + targetDn + "\"";
        final String tableWhere = "TABLE[" + table_name + "] Where=" + where;
        // A certificate is written together with its key and its key-type flag. A null signKey
        // beside a non-null signCert stores null and replaces any earlier sign key.
        if (signCert != null) {
            values.put("SIGN_CERT", signCert);
            values.put("SIGN_KEY", signKey);
            values.put("KEY_TYPE_SIGN", 1);
        }
        // A pair whose certificate argument is null is not placed in values, so the blobs already
        // in the row stay as they are.
        if (kmCert != null) {
            values.put("KM_CERT", kmCert);
            values.put("KM_KEY", kmKey);
            values.put("KEY_TYPE_KM", 2);
        }
        values.put("CERT_TYPE", certType);
        String logMsg = tableWhere + " KEY_ID=" + dn;
        if (signCert != null) {
            logMsg = logMsg + " KEY_SIGN_CERT=" + signCert;
            logMsg += " KEY_SIGN_CERT Len=" + signCert.length;
        }
        else {
            logMsg = logMsg + " KEY_SIGN_CERT=" + signCert;
        }
        if (signKey != null) {
            logMsg = logMsg + " KEY_SIGN_KEY=" + signKey;
            logMsg += " KEY_SIGN_KEY Len=" + signKey.length;
        }
        else {
            logMsg = logMsg + " KEY_SIGN_KEY=" + signKey;
        }
        if (kmCert != null) {
            logMsg = logMsg + " KEY_KM_CERT=" + kmCert;
            logMsg += " KEY_KM_CERT Len=" + kmCert.length;
        }
        else {
            logMsg = logMsg + " KEY_KM_CERT=" + kmCert;
        }
        if (kmKey != null) {
            logMsg = logMsg + " KEY_KM_KEY=" + kmKey;
            logMsg += " KEY_KM_KEY Len=" + kmKey.length;
        }
        else {
            logMsg = logMsg + " KEY_KM_KEY=" + kmKey;
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", logMsg + " KEY_CERT_TYPE=" + certType, 2, 101);
        boolean success = true;
        // The DN is bound as a parameter; the quoted where string above only feeds the log.
        // String.valueOf turns a null DN into the text null.
        final int update = this.database.update(table_name, values, "DN=?", new String[] { String.valueOf(targetDn) });
        // update returns the number of changed rows, so 0 means the DN matched nothing.
        if (update <= 0) {
            MagicXSign_Exception.logEntry("MagicXSign_DB", 2503, "Update Cert To DB is Failed", 2, 301);
            success = false;
        }
        else {
            // Keeps the cached table cursors in step with the write.
            this.requeryCursors();
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "UpdateCert", 3, 101);
        return success;
    }
    
    /**
     * Performs the same update as updateCertRow, but index counts rows filtered only by CERT_TYPE,
     * the same order findIndexByDn uses, so insertCert can pass its result straight in. The lookup
     * is done inline; readDnByIndex would also filter by key-type flags and so count positions
     * differently.
     */
    private synchronized boolean updateCertByIndex(final int pkiType, final int certType, final int index, final String dn, final byte[] signCert, final byte[] signKey, final byte[] kmCert, final byte[] kmKey) throws Exception {
        final ContentValues values = new ContentValues();
        MagicXSign_Exception.logMessage("MagicXSign_DB", "UpdateCert", 1, 101);
        String table_name = "";
        switch (pkiType) {
            case 1: {
                table_name = "NPKI";
                break;
            }
            case 2: {
                table_name = "GPKI";
                break;
            }
            case 4: {
                table_name = "PPKI";
                break;
            }
            case 8: {
                table_name = "MPKI";
                break;
            }
            default: {
                MagicXSign_Exception.logEntry("MagicXSign_DB", 1013, "Not Supported PKI Type[" + pkiType + "]", 2, 301);
                MagicXSign_Exception.logMessage("MagicXSign_DB", "UpdateCert", 3, 101);
                return false;
            }
        }
        final String wherePrefix = "DN=\"";
        MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadDN", 1, 101);
        MagicXSign_Exception.logMessage("MagicXSign_DB", "SearchTable_ByIndex", 1, 101);
        Cursor rowCursor = this.queryTableRows(pkiType, certType, false);
        String rowDn = null;
        if (rowCursor != null && rowCursor.moveToFirst()) {
            final int count = rowCursor.getCount();
            String find_msg = "Table Count[" + count + "] Search Index[" + index + "]";
            // Example: with 3 matching rows, index 3 fails because count 3 is less than 4;
            // negative indexes fail as well.
            if (index < 0 || count < index + 1 || !rowCursor.moveToPosition(index)) {
                find_msg = find_msg + " Search Fail ";
                rowCursor.close();
                rowCursor = null;
            }
            MagicXSign_Exception.logMessage("MagicXSign_DB", find_msg, 2, 101);
        }
        else {
            MagicXSign_Exception.logMessage("MagicXSign_DB", "Target Cursor is null", 2, 201);
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "SearchTable_ByIndex", 3, 101);
        // After the checks above, the cursor sits on row index, so column 0 is that row's DN.
        if (rowCursor != null) {
            rowDn = rowCursor.getString(0);
            if (rowDn != null) {
                MagicXSign_Exception.logMessage("MagicXSign_DB", "Target DN=" + rowDn, 2, 101);
            }
            else {
                MagicXSign_Exception.logMessage("MagicXSign_DB", "Target DN is null", 2, 101);
            }
        }
        else {
            MagicXSign_Exception.logMessage("MagicXSign_DB", "Target Cursor is null", 2, 201);
        }
        if (rowCursor != null) {
            rowCursor.close();
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadDN", 3, 101);
        final String where = wherePrefix + rowDn + "\"";
        final String tableWhere = "TABLE[" + table_name + "] Where=" + where;
        if (signCert != null) {
            values.put("SIGN_CERT", signCert);
            values.put("SIGN_KEY", signKey);
            values.put("KEY_TYPE_SIGN", 1);
        }
        if (kmCert != null) {
            values.put("KM_CERT", kmCert);
            values.put("KM_KEY", kmKey);
            values.put("KEY_TYPE_KM", 2);
        }
        values.put("CERT_TYPE", certType);
        String logMsg = tableWhere + " KEY_ID=" + dn;
        if (signCert != null) {
            logMsg = logMsg + " KEY_SIGN_CERT=" + signCert;
            logMsg += " KEY_SIGN_CERT Len=" + signCert.length;
        }
        else {
            logMsg = logMsg + " KEY_SIGN_CERT=" + signCert;
        }
        if (signKey != null) {
            logMsg = logMsg + " KEY_SIGN_KEY=" + signKey;
            logMsg += " KEY_SIGN_KEY Len=" + signKey.length;
        }
        else {
            logMsg = logMsg + " KEY_SIGN_KEY=" + signKey;
        }
        if (kmCert != null) {
            logMsg = logMsg + " KEY_KM_CERT=" + kmCert;
            logMsg += " KEY_KM_CERT Len=" + kmCert.length;
        }
        else {
            logMsg = logMsg + " KEY_KM_CERT=" + kmCert;
        }
        if (kmKey != null) {
            logMsg = logMsg + " KEY_KM_KEY=" + kmKey;
            logMsg += " KEY_KM_KEY Len=" + kmKey.length;
        }
        else {
            logMsg = logMsg + " KEY_KM_KEY=" + kmKey;
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", logMsg + " KEY_CERT_TYPE=" + certType, 2, 101);
        boolean success = true;
        final int update = this.database.update(table_name, values, "DN=?", new String[] { String.valueOf(rowDn) });
        if (update <= 0) {
            MagicXSign_Exception.logEntry("MagicXSign_DB", 2503, "Update Cert To DB is Failed", 2, 301);
            success = false;
        }
        else {
            this.requeryCursors();
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "UpdateCert", 3, 101);
        return success;
    }
    
    /**
     * Returns a cursor already moved to the index-th row of the keyType-filtered query, or null
     * when the query is rejected, empty or index is out of range. The caller must close a non-null
     * result; every path that returns null has already closed the cursor it opened.
     */
    private Cursor queryRowByIndex(final int pkiType, final int certType, final int keyType, final int index) throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DB", "SearchTable_ByIndex", 1, 101);
        final Cursor queryTableByKeyType = this.queryTableByKeyType(pkiType, certType, keyType, false);
        Cursor cursor;
        if (queryTableByKeyType != null && queryTableByKeyType.moveToFirst()) {
            final int count = queryTableByKeyType.getCount();
            String find_msg = "Table Count[" + count + "] Search Index[" + index + "]";
            // Example: with 2 matching rows, index 1 passes because 2 is not less than 2, while
            // index 2 fails because 2 is less than 3.
            if (index < 0 || count < index + 1 || !queryTableByKeyType.moveToPosition(index)) {
                find_msg = find_msg + " Search Fail ";
                queryTableByKeyType.close();
                cursor = null;
            }
            else {
                cursor = queryTableByKeyType;
            }
            MagicXSign_Exception.logMessage("MagicXSign_DB", find_msg, 2, 101);
        }
        else {
            // An empty result has no row to read, so it is handled like a missing cursor
            if (queryTableByKeyType != null) {
                queryTableByKeyType.close();
            }
            cursor = null;
            MagicXSign_Exception.logMessage("MagicXSign_DB", "Target Cursor is null", 2, 201);
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "SearchTable_ByIndex", 3, 101);
        return cursor;
    }
    
    /**
     * Reads column 0 (the DN) of the row chosen by queryRowByIndex, closes the cursor, and returns
     * null when no row is at that position. updateCertRow and deleteCert use it to turn a position
     * into the DN they match on.
     */
    private String readDnByIndex(final int pkiType, final int certType, final int keyType, final int index) throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadDN", 1, 101);
        final Cursor queryRowByIndex = this.queryRowByIndex(pkiType, certType, keyType, index);
        String dn = null;
        if (queryRowByIndex != null) {
            dn = queryRowByIndex.getString(0);
            if (dn != null) {
                MagicXSign_Exception.logMessage("MagicXSign_DB", "Target DN=" + dn, 2, 101);
            }
            else {
                MagicXSign_Exception.logMessage("MagicXSign_DB", "Target DN is null", 2, 101);
            }
        }
        else {
            MagicXSign_Exception.logMessage("MagicXSign_DB", "Target Cursor is null", 2, 201);
        }
        if (queryRowByIndex != null) {
            queryRowByIndex.close();
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadDN", 3, 101);
        return dn;
    }
    
    /**
     * Counts the rows of one PKI table with the given CERT_TYPE, ignoring key-type flags. This
     * count is the range of indexes findIndexByDn and updateCertByIndex work with; 0 also covers
     * an empty table or an unsupported pkiType.
     */
    public final synchronized int countCerts(final int pkiType, final int certType) throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DB", "GetTableCount", 1, 101);
        int count = 0;
        final Cursor queryTableRows = this.queryTableRows(pkiType, certType, false);
        // moveToFirst fails on an empty result, which leaves count at 0.
        if (queryTableRows != null && queryTableRows.moveToFirst()) {
            count = queryTableRows.getCount();
            MagicXSign_Exception.logMessage("MagicXSign_DB", "PKITYPE[" + pkiType + "] CERTTYPE[" + certType + "] Table Count=" + count, 2, 101);
        }
        if (queryTableRows != null) {
            queryTableRows.close();
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "GetTableCount", 3, 101);
        return count;
    }
    
    /**
     * Counts the rows that match CERT_TYPE and the keyType flags. That count is the range of valid
     * indexes for readCert, readPriKey, updateKey and deleteCert with the same arguments; 0 also
     * covers an unsupported pkiType or keyType.
     */
    public final synchronized int countCertsByKeyType(final int pkiType, final int certType, final int keyType) throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DB", "GetTableCount", 1, 101);
        int count = 0;
        final Cursor queryTableByKeyType = this.queryTableByKeyType(pkiType, certType, keyType, false);
        if (queryTableByKeyType != null && queryTableByKeyType.moveToFirst()) {
            count = queryTableByKeyType.getCount();
            MagicXSign_Exception.logMessage("MagicXSign_DB", "PKITYPE[" + pkiType + "] CERTTYPE[" + certType + "] KEYTYPE[" + keyType + "] Table Count=" + count, 2, 101);
        }
        if (queryTableByKeyType != null) {
            queryTableByKeyType.close();
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "GetTableCount", 3, 101);
        return count;
    }
    
    /**
     * Only creates the helper; no database file is opened until open() or upgradeSchema() calls
     * getWritableDatabase.
     */
    public CertDatabase(final Context context) {
        this.context = context;
        this.dbHelper = new CertDbHelper(context, "CERT.db", null, 2, 15);
    }
    
    /**
     * Closes the cached cursors and then the database. The fields keep their references, so
     * further calls need open() again.
     */
    public final void close() {
        if (this.npkiCursor != null) {
            this.npkiCursor.close();
        }
        if (this.gpkiCursor != null) {
            this.gpkiCursor.close();
        }
        if (this.ppkiCursor != null) {
            this.ppkiCursor.close();
        }
        if (this.mpkiCursor != null) {
            this.mpkiCursor.close();
        }
        if (this.database != null) {
            this.database.close();
        }
    }
    
    /**
     * Deletes the row at position index of the keyType-filtered query, matched by the DN read from
     * it. Returns false for a pkiType other than exactly 1, 2, 4 or 8, or when nothing was
     * deleted, as with an out-of-range index.
     */
    public final synchronized boolean deleteCert(final int pkiType, final int certType, final int keyType, final int index) throws Exception {
        boolean success = true;
        MagicXSign_Exception.logMessage("MagicXSign_DB", "DeleteCert", 1, 101);
        String table_name = "";
        switch (pkiType) {
            case 1: {
                table_name = "NPKI";
                break;
            }
            case 2: {
                table_name = "GPKI";
                break;
            }
            case 4: {
                table_name = "PPKI";
                break;
            }
            case 8: {
                table_name = "MPKI";
                break;
            }
            default: {
                MagicXSign_Exception.logEntry("MagicXSign_DB", 1013, "Not Supported PKI Type[" + pkiType + "]", 2, 301);
                MagicXSign_Exception.logMessage("MagicXSign_DB", "DelteCert", 3, 101);
                return false;
            }
        }
        final String targetDn = this.readDnByIndex(pkiType, certType, keyType, index);
        final String where = "DN=\"" + targetDn + "\"";
        MagicXSign_Exception.logMessage("MagicXSign_DB", "Where=" + where, 2, 101);
        // DN is the primary key, so at most one row is removed.
        final int delete = this.database.delete(table_name, "DN=?", new String[] { String.valueOf(targetDn) });
        if (delete <= 0) {
            MagicXSign_Exception.logEntry("MagicXSign_DB", 2505, "Delete Cert From DB is Failed", 2, 301);
            success = false;
        }
        else {
            this.requeryCursors();
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "DeleteCert", 3, 101);
        return success;
    }
    
    /**
     * Falls back to a read-only handle when a writable one cannot be opened, then caches a cursor
     * over each whole table.
     */
    public final void open() throws Exception {
        try {
            this.database = this.dbHelper.getWritableDatabase();
        }
        catch (SQLiteException ex) {
            this.database = this.dbHelper.getReadableDatabase();
        }
        // certType 0 has no effect because allRows is true; each cursor spans a whole table.
        this.npkiCursor = this.queryTableRows(1, 0, true);
        this.gpkiCursor = this.queryTableRows(2, 0, true);
        this.ppkiCursor = this.queryTableRows(4, 0, true);
        this.mpkiCursor = this.queryTableRows(8, 0, true);
    }
    
    /**
     * Replaces one private key in the row at position index of the keyType-filtered query. It
     * keeps the other blobs by passing the row's current values back to updateCertRow, which finds
     * the same row again from the same arguments. updateCertRow writes a key only together with a
     * non-null certificate, so the row must already hold the matching certificate for the new key
     * to be stored.
     */
    public final synchronized boolean updateKey(final int pkiType, final int certType, final int keyType, final int index, final byte[] key) throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DB", "UpdateKey", 1, 101);
        boolean success = false;
        final Cursor queryRowByIndex = this.queryRowByIndex(pkiType, certType, keyType, index);
        // Null covers an unsupported pkiType or keyType and an out-of-range index; success stays
        // false.
        if (queryRowByIndex == null) {
            MagicXSign_Exception.logMessage("MagicXSign_DB", "Search PriKey is Failed", 2, 201);
        }
        else {
            switch (keyType) {
                case 0:
                case 1: {
                    // Arguments follow updateCertRow's order: DN, SIGN_CERT, the new SIGN_KEY,
                    // KM_CERT, KM_KEY.
                    success = this.updateCertRow(pkiType, certType, keyType, index, queryRowByIndex.getString(0), queryRowByIndex.getBlob(1), key, queryRowByIndex.getBlob(3), queryRowByIndex.getBlob(4));
                    break;
                }
                case 2: {
                    // Here the sign pair passes through unchanged and only KM_KEY is replaced.
                    success = this.updateCertRow(pkiType, certType, keyType, index, queryRowByIndex.getString(0), queryRowByIndex.getBlob(1), queryRowByIndex.getBlob(2), queryRowByIndex.getBlob(3), key);
                    break;
                }
                default: {
                    MagicXSign_Exception.logMessage("MagicXSign_DB", "Not Supported Key Type[" + keyType + "]", 2, 201);
                    break;
                }
            }
            MagicXSign_Exception.logMessage("MagicXSign_DB", "Result=" + 0, 2, 101);
            // Closed only after the blobs have been read from it, since getBlob needs the cursor
            // open.
            if (queryRowByIndex != null) {
                queryRowByIndex.close();
            }
            if (!success) {
                MagicXSign_Exception.logEntry("MagicXSign_DB", 2506, "Update Key To DB is Failed", 2, 301);
            }
            else {
                this.requeryCursors();
            }
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "UpdateKey", 3, 101);
        return success;
    }
    
    /**
     * Adds a row for dn to the table chosen by an exact pkiType. When dn already exists among rows
     * with the same CERT_TYPE, it hands off to updateCertByIndex and rewrites that row instead. On
     * insert, keyType 0 sets both flags, 1 sets only KEY_TYPE_SIGN, 2 only KEY_TYPE_KM, and any
     * other value sets neither; on the update path the flags follow which certificates are
     * non-null.
     */
    public final synchronized boolean insertCert(final int pkiType, final int certType, final int keyType, final String dn, final byte[] signCert, final byte[] signKey, final byte[] kmCert, final byte[] kmKey) throws Exception {
        final ContentValues values = new ContentValues();
        MagicXSign_Exception.logMessage("MagicXSign_DB", "InsertCert", 1, 101);
        String table_name = "";
        switch (pkiType) {
            case 1: {
                table_name = "NPKI";
                break;
            }
            case 2: {
                table_name = "GPKI";
                break;
            }
            case 4: {
                table_name = "PPKI";
                break;
            }
            case 8: {
                table_name = "MPKI";
                break;
            }
            default: {
                MagicXSign_Exception.logEntry("MagicXSign_DB", 1013, "Not Supported PKI Type[" + pkiType + "]", 2, 301);
                MagicXSign_Exception.logMessage("MagicXSign_DB", "InsertCert", 3, 101);
                return false;
            }
        }
        // The lookup only sees rows with this CERT_TYPE. Because DN is the primary key, a dn
        // stored under another CERT_TYPE makes the insert below fail and the method return false.
        final int existingIndex = this.findIndexByDn(pkiType, certType, dn);
        if (existingIndex >= 0) {
            MagicXSign_Exception.logMessage("MagicXSign_DB", "This DN is existed,so Update Table", 2, 101);
            MagicXSign_Exception.logMessage("MagicXSign_DB", "InsertCert", 3, 101);
            return this.updateCertByIndex(pkiType, certType, existingIndex, dn, signCert, signKey, kmCert, kmKey);
        }
        final String table = "TABLE[" + table_name + "]";
        // All four blobs are stored as given, nulls included.
        values.put("DN", dn);
        values.put("SIGN_CERT", signCert);
        values.put("SIGN_KEY", signKey);
        values.put("KM_CERT", kmCert);
        values.put("KM_KEY", kmKey);
        values.put("CERT_TYPE", certType);
        if (keyType == 0) {
            values.put("KEY_TYPE_SIGN", 1);
            values.put("KEY_TYPE_KM", 2);
        }
        else if (keyType == 1) {
            values.put("KEY_TYPE_SIGN", 1);
        }
        else if (keyType == 2) {
            values.put("KEY_TYPE_KM", 2);
        }
        String logMsg = table + " KEY_ID=" + dn;
        if (signCert != null) {
            logMsg = logMsg + " KEY_SIGN_CERT=" + signCert;
            logMsg += " KEY_SIGN_CERT Len=" + signCert.length;
        }
        else {
            logMsg = logMsg + " KEY_SIGN_CERT=" + signCert;
        }
        if (signKey != null) {
            logMsg = logMsg + " KEY_SIGN_KEY=" + signKey;
            logMsg += " KEY_SIGN_KEY Len=" + signKey.length;
        }
        else {
            logMsg = logMsg + " KEY_SIGN_KEY=" + signKey;
        }
        if (kmCert != null) {
            logMsg = logMsg + " KEY_KM_CERT=" + kmCert;
            logMsg += " KEY_KM_CERT Len=" + kmCert.length;
        }
        else {
            logMsg = logMsg + " KEY_KM_CERT=" + kmCert;
        }
        if (kmKey != null) {
            logMsg = logMsg + " KEY_KM_KEY=" + kmKey;
            logMsg += " KEY_KM_KEY Len=" + kmKey.length;
        }
        else {
            logMsg = logMsg + " KEY_KM_KEY=" + kmKey;
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", logMsg + " KEY_CERT_TYPE=" + certType, 2, 101);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        final long insert = this.database.insert(table_name, null, values);
        MagicXSign_Exception.logMessage("MagicXSign_DB", "Insert Return=" + insert, 2, 101);
        boolean success;
        if (insert < 0L) {
            MagicXSign_Exception.logEntry("MagicXSign_DB", 2503, "Write Cert To DB is Failed", 2, 301);
            success = false;
        }
        else {
            success = true;
            this.requeryCursors();
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "InsertCert", 3, 101);
        return success;
    }
    
    /**
     * Returns the certificate blob of the row at position index of the keyType-filtered query:
     * SIGN_CERT (column 1) for keyType 0 or 1, KM_CERT (column 3) for 2. Null means an unsupported
     * keyType, no such row, or an empty column.
     */
    public final synchronized byte[] readCert(final int pkiType, final int certType, final int keyType, final int index) throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadCert", 1, 101);
        int column = -1;
        byte[] cert = null;
        switch (keyType) {
            case 0:
            case 1: {
                column = 1;
                break;
            }
            case 2: {
                column = 3;
                break;
            }
            default: {
                MagicXSign_Exception.logEntry("MagicXSign_DB", 1013, "Not Supported Key Type[" + keyType + "]", 2, 301);
                MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadCert", 3, 101);
                return null;
            }
        }
        final Cursor queryRowByIndex = this.queryRowByIndex(pkiType, certType, keyType, index);
        if (queryRowByIndex != null) {
            cert = queryRowByIndex.getBlob(column);
            if (cert != null) {
                MagicXSign_Exception.logMessage("MagicXSign_DB", "Target Cert=" + cert + " CertLen=" + cert.length, 2, 101);
            }
            else {
                MagicXSign_Exception.logMessage("MagicXSign_DB", "Target Cert is null", 2, 101);
            }
        }
        else {
            MagicXSign_Exception.logMessage("MagicXSign_DB", "Target Cursor is null", 2, 201);
        }
        if (queryRowByIndex != null) {
            queryRowByIndex.close();
        }
        if (cert == null) {
            MagicXSign_Exception.logEntry("MagicXSign_DB", 2504, "Read Cert From DB is Failed", 2, 301);
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadCert", 3, 101);
        return cert;
    }
    
    /**
     * Mirrors readCert for private keys: SIGN_KEY (column 2) for keyType 0 or 1 and KM_KEY (column
     * 4) for 2, returning null in the same failure cases.
     */
    public final synchronized byte[] readPriKey(final int pkiType, final int certType, final int keyType, final int index) throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadPriKey", 1, 101);
        int column = -1;
        byte[] priKey = null;
        switch (keyType) {
            case 0:
            case 1: {
                column = 2;
                break;
            }
            case 2: {
                column = 4;
                break;
            }
            default: {
                MagicXSign_Exception.logEntry("MagicXSign_DB", 1013, "Not Supported Key Type[" + keyType + "]", 2, 301);
                MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadPriKey", 3, 101);
                return null;
            }
        }
        final Cursor queryRowByIndex = this.queryRowByIndex(pkiType, certType, keyType, index);
        if (queryRowByIndex != null) {
            priKey = queryRowByIndex.getBlob(column);
            if (priKey != null) {
                MagicXSign_Exception.logMessage("MagicXSign_DB", "Target Prikey=" + priKey + " PrkiKeyLen=" + priKey.length, 2, 101);
            }
            else {
                MagicXSign_Exception.logMessage("MagicXSign_DB", "Target PriKey is null", 2, 101);
            }
        }
        else {
            MagicXSign_Exception.logMessage("MagicXSign_DB", "Target Cursor is null", 2, 201);
        }
        if (queryRowByIndex != null) {
            queryRowByIndex.close();
        }
        if (priKey == null) {
            MagicXSign_Exception.logEntry("MagicXSign_DB", 2507, "Read PriKey From DB is Failed", 2, 301);
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "ReadPriKey", 3, 101);
        return priKey;
    }
    
    /**
     * Re-runs the four cached full-table queries so they reflect the latest writes; the write
     * methods call it only after a write reports success. Cursors that are still null, as before
     * open(), are skipped.
     */
    public final void requeryCursors() throws Exception {
        MagicXSign_Exception.logMessage("MagicXSign_DB", "UpdateDB", 1, 101);
        if (this.npkiCursor != null) {
            // The counts logged here are read before requery, so they show the sizes before the
            // write.
            MagicXSign_Exception.logMessage("MagicXSign_DB", "NPKICursor Count[" + this.npkiCursor.getCount() + "]", 2, 101);
            this.npkiCursor.requery();
        }
        if (this.gpkiCursor != null) {
            MagicXSign_Exception.logMessage("MagicXSign_DB", "GPKICursro Count[" + this.gpkiCursor.getCount() + "]", 2, 101);
            this.gpkiCursor.requery();
        }
        if (this.ppkiCursor != null) {
            MagicXSign_Exception.logMessage("MagicXSign_DB", "PPKICursor Count[" + this.ppkiCursor.getCount() + "]", 2, 101);
            this.ppkiCursor.requery();
        }
        if (this.mpkiCursor != null) {
            MagicXSign_Exception.logMessage("MagicXSign_DB", "MPKICursor Count[" + this.mpkiCursor.getCount() + "]", 2, 101);
            this.mpkiCursor.requery();
        }
        MagicXSign_Exception.logMessage("MagicXSign_DB", "UpdateDB", 3, 101);
    }
    
    /**
     * Adds KEY_TYPE_SIGN and KEY_TYPE_KM to tables created with the older six-column layout and
     * marks rows with CERT_TYPE 3 as holding a sign key. Opening the database here first runs the
     * helper's onCreate or onUpgrade as needed, so an MPKI table rebuilt by onUpgrade already has
     * the columns. It sets database but opens no cached cursors.
     */
    public final void upgradeSchema() throws Exception {
        try {
            this.database = this.dbHelper.getWritableDatabase();
        }
        catch (SQLiteException ex) {
            this.database = this.dbHelper.getReadableDatabase();
        }
        final Cursor tableInfo = this.database.rawQuery("PRAGMA table_info(NPKI);", null);
        final int columnIndex = tableInfo.getColumnIndex("name");
        final int columnCount = tableInfo.getCount();
        tableInfo.moveToFirst();
        // Six columns is the table definition without the two key-type flags. An eight-column
        // table from onCreate, or a missing NPKI with zero rows, returns here.
        if (columnCount != 6) {
            return;
        }
        // Add the key type columns only when the NPKI table lacks KEY_TYPE_SIGN
        boolean missingKeyType;
        // Scans the column names and stops either on KEY_TYPE_SIGN or after the last row.
        while (true) {
            if (tableInfo.getString(columnIndex).equals("KEY_TYPE_SIGN")) {
                missingKeyType = false;
                break;
            }
            if (!tableInfo.moveToNext()) {
                missingKeyType = true;
                break;
            }
        }
        if (!missingKeyType) {
            return;
        }
        // Each table is altered only when sqlite_master shows that it exists, so a missing table
        // is skipped instead of making ALTER TABLE fail.
        final Cursor npkiTable = this.database.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='NPKI';", null);
        npkiTable.moveToFirst();
        if (npkiTable.getCount() == 1 && npkiTable.getInt(0) == 1) {
            this.database.execSQL("ALTER TABLE NPKI ADD COLUMN KEY_TYPE_SIGN integer;");
            this.database.execSQL("ALTER TABLE NPKI ADD COLUMN KEY_TYPE_KM integer;");
            // Rows with CERT_TYPE 3 get sign flag 1 so the keyType filters can find them;
            // KEY_TYPE_KM stays null on all existing rows.
            this.database.execSQL("UPDATE NPKI SET KEY_TYPE_SIGN = 1 WHERE CERT_TYPE = 3;");
        }
        final Cursor gpkiTable = this.database.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='GPKI';", null);
        gpkiTable.moveToFirst();
        if (gpkiTable.getCount() == 1 && gpkiTable.getInt(0) == 1) {
            this.database.execSQL("ALTER TABLE GPKI ADD COLUMN KEY_TYPE_SIGN integer;");
            this.database.execSQL("ALTER TABLE GPKI ADD COLUMN KEY_TYPE_KM integer;");
            this.database.execSQL("UPDATE GPKI SET KEY_TYPE_SIGN = 1 WHERE CERT_TYPE = 3;");
        }
        final Cursor ppkiTable = this.database.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PPKI';", null);
        ppkiTable.moveToFirst();
        if (ppkiTable.getCount() == 1 && ppkiTable.getInt(0) == 1) {
            this.database.execSQL("ALTER TABLE PPKI ADD COLUMN KEY_TYPE_SIGN integer;");
            this.database.execSQL("ALTER TABLE PPKI ADD COLUMN KEY_TYPE_KM integer;");
            this.database.execSQL("UPDATE PPKI SET KEY_TYPE_SIGN = 1 WHERE CERT_TYPE = 3;");
        }
        // MPKI also needs a CREATE statement that lacks KEY_TYPE_SIGN, since onUpgrade may already
        // have recreated it with both flags, and adding a column again would fail with a duplicate
        // column name.
        final Cursor mpkiTable = this.database.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='MPKI' AND sql NOT LIKE '%KEY_TYPE_SIGN%';", null);
        mpkiTable.moveToFirst();
        if (mpkiTable.getCount() == 1 && mpkiTable.getInt(0) == 1) {
            this.database.execSQL("ALTER TABLE MPKI ADD COLUMN KEY_TYPE_SIGN integer;");
            this.database.execSQL("ALTER TABLE MPKI ADD COLUMN KEY_TYPE_KM integer;");
            this.database.execSQL("UPDATE MPKI SET KEY_TYPE_SIGN = 1 WHERE CERT_TYPE = 3;");
        }
    }
    
    /**
     * SQLiteOpenHelper for CERT.db that creates the four PKI tables with an identical eight-column
     * layout and DN as the primary key.
     */
    private static final class CertDbHelper extends SQLiteOpenHelper
    {
        private int tableMask;
        
        public CertDbHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory cursorFactory, final int version, final int mask) {
            // Version 2 is what makes an older file go through onUpgrade. tableMask 15 sets the
            // bits 1, 2, 4 and 8 tested below.
            super(context, name, null, 2);
            this.tableMask = 15;
        }
        
        @Override
        public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
            // Each table is dropped first, so creation starts from an empty table with the current
            // layout.
            if ((this.tableMask & 0x1) != 0x0) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS NPKI");
                sqLiteDatabase.execSQL("create table NPKI (DN text primary key, SIGN_CERT BLOB, SIGN_KEY BLOB, KM_CERT BLOB, KM_KEY BLOB, CERT_TYPE integer, KEY_TYPE_SIGN integer, KEY_TYPE_KM integer )");
            }
            if ((this.tableMask & 0x2) != 0x0) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS GPKI");
                sqLiteDatabase.execSQL("create table GPKI (DN text primary key, SIGN_CERT BLOB, SIGN_KEY BLOB, KM_CERT BLOB, KM_KEY BLOB, CERT_TYPE integer, KEY_TYPE_SIGN integer, KEY_TYPE_KM integer )");
            }
            if ((this.tableMask & 0x4) != 0x0) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS PPKI");
                sqLiteDatabase.execSQL("create table PPKI (DN text primary key, SIGN_CERT BLOB, SIGN_KEY BLOB, KM_CERT BLOB, KM_KEY BLOB, CERT_TYPE integer, KEY_TYPE_SIGN integer, KEY_TYPE_KM integer )");
            }
            if ((this.tableMask & 0x8) != 0x0) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS MPKI");
                sqLiteDatabase.execSQL("create table MPKI (DN text primary key, SIGN_CERT BLOB, SIGN_KEY BLOB, KM_CERT BLOB, KM_KEY BLOB, CERT_TYPE integer, KEY_TYPE_SIGN integer, KEY_TYPE_KM integer )");
            }
        }
        
        /**
         * Only MPKI is rebuilt, and its rows are discarded; the other tables keep their data and
         * receive the new columns from CertDatabase.upgradeSchema.
         */
        @Override
        public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
            if ((this.tableMask & 0x8) != 0x0) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS MPKI");
                sqLiteDatabase.execSQL("create table MPKI (DN text primary key, SIGN_CERT BLOB, SIGN_KEY BLOB, KM_CERT BLOB, KM_KEY BLOB, CERT_TYPE integer, KEY_TYPE_SIGN integer, KEY_TYPE_KM integer )");
            }
        }
    }
}
