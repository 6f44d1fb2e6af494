/*
 * Static helpers that turn certificate details into display text, reading only fixed tables and
 * keeping no state between calls. Policy OIDs are matched by substring in two ways. Against
 * policyTable they give a usage label. Against oidTypeTable they give a numeric type code, which
 * getLabelForType turns into a category label. Issuer names are matched case-insensitively against
 * caTable to get an organization label. extractField pulls one comma-delimited value out of a
 * key=value string, and daysSinceSigned grades a date against the current time.
 */
package com.soltato.magicline.client;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class CertUtil {
    private static int unusedStatus = 0;
    private static int certTypeBase = 1;
    private static int certTypeAdmin = 2;
    private static final String otherLabel = "기타";
    private static final String publicCertLabel = "공인인증서";
    private static final String administrativeCertLabel = "행정전자서명 인증서";
    private static final String educationCertLabel = "교육기관전자서명 인증서";
    private static final String defenseCertLabel = "국방전자서명 인증서";
    /**
     * Issuer names paired with organization labels; findIssuerOrganization scans all 42 rows in
     * order and stops at the first match, so for a name listed twice only the earlier row counts.
     */
    private static final String[][] caTable = new String[][]{{"CROSSCERT", "한국전자인증"}, {"KICA", "한국정보인증"}, {"SIGNKOREA", "코스콤"}, {"TRADESIGN", "KT-NET"}, {"YESSIGN", "금융결제원"}, {"yessignCA Class 1", "금융결제원"}, {"yessignCA Class 2", "금융결제원"}, {"CA131000002", "행정안전부"}, {"CA128000001", "대검찰청"}, {"CA128000002", "대검찰청"}, {"CA128000031", "대검찰청"}, {"CA128000032", "대검찰청"}, {"CA130000002", "병무청"}, {"CA130000003", "병무청"}, {"CA130000031", "병무청"}, {"CA129000001", "국방부"}, {"CA131000001", "행정안전부"}, {"CA131000002", "행정안전부"}, {"CA131000005", "행정안전부"}, {"CA131000006", "행정안전부"}, {"CA131000007", "행정안전부"}, {"CA131000008", "행정안전부"}, {"CA131000009", "행정안전부"}, {"CA131000010", "행정안전부"}, {"CA131100001", "행정안전부"}, {"CA131100002", "행정안전부"}, {"Class 3 CA", "행정안전부"}, {"CA134040001", "교육과학기술부"}, {"CA134100031", "교육과학기술부"}, {"CA974000001", "대법원"}, {"CA974000002", "대법원"}, {"CA974000031", "대법원"}, {"CertRSA01", "KISA"}, {"KISA RootCA 1", "KISA"}, {"KISA RootCA 4", "KISA"}, {"yessignCA", "금융결제원"}, {"SignKorea CA", "코스콤"}, {"signGATE CA", "한국정보인증"}, {"signGATE CA2", "한국정보인증"}, {"signGATE FTCA02", "한국정보인증"}, {"CrossCertCA", "한국전자인증"}, {"TradeSignCA", "KT-NET"}};
    /**
     * OID prefixes paired with the type codes 1, 2, 4 and 8, which are exactly the codes
     * getLabelForType accepts.
     */
    private static final Object[][] oidTypeTable = new Object[][]{{"1.2.410.200004", 1}, {"1.2.410.200005", 1}, {"1.2.410.200012", 1}, {"1.2.410.100001.2", 2}, {"1.2.410.100001.5", 4}, {"1.2.410.200006", 8}};
    private static final String[][] policyTable = new String[][]{{"1.2.410.200004.2.1", "공인인증기관"}, {"1.2.410.200004.5.4.1.1", "범용개인"}, {"1.2.410.200004.5.4.1.101", "은행개인"}, {"1.2.410.200004.5.4.1.102", "증권거래용"}, {"1.2.410.200004.5.4.1.103", "신용카드용"}, {"1.2.410.200004.5.4.1.104", "전자민원용"}, {"1.2.410.200004.5.4.1.2", "범용기업"}, {"1.2.410.200004.5.4.1.3", "범용(서버)"}, {"1.2.410.200004.5.4.1.4", "특수목적용개인"}, {"1.2.410.200004.5.4.1.5", "특수목적용법인"}, {"1.2.410.200004.5.2.1.1", "범용기업"}, {"1.2.410.200004.5.2.1.2", "범용개인"}, {"1.2.410.200004.5.2.1.3", "전자입찰"}, {"1.2.410.200004.5.2.1.4", "1등급인증서"}, {"1.2.410.200004.5.2.1.5", "특별등급 법인"}, {"1.2.410.200004.5.2.1.5.140", "용도제한NEIS"}, {"1.2.410.200004.5.2.1.6", "용도제한법인"}, {"1.2.410.200004.5.2.1.7.1", "은행개인"}, {"1.2.410.200004.5.2.1.7.2", "증권/보험용"}, {"1.2.410.200004.5.2.1.7.3", "신용카드용"}, {"1.2.410.200004.5.2.1.5001", "국세청개인법인"}, {"1.2.410.200004.5.4.1.74", "국세청용 개인"}, {"1.2.410.200004.5.4.2.52", "국세청용"}, {"1.2.410.200004.5.3.1.1", "1등급기관단체"}, {"1.2.410.200004.5.3.1.2", "범용법인"}, {"1.2.410.200004.5.3.1.3", "1등급(서버)"}, {"1.2.410.200004.5.3.1.4", "용도제한개인"}, {"1.2.410.200004.5.3.1.5", "특수목적용기관"}, {"1.2.410.200004.5.3.1.6", "특수목적용법인"}, {"1.2.410.200004.5.3.1.7", "특수목적용서버"}, {"1.2.410.200004.5.3.1.8", "특수목적용개인"}, {"1.2.410.200004.5.3.1.9", "범용개인"}, {"1.2.410.200004.5.1.1.1", "스페셜 개인"}, {"1.2.410.200004.5.1.1.2", "스페셜 개인서버"}, {"1.2.410.200004.5.1.1.3", "스페셜 법인"}, {"1.2.410.200004.5.1.1.4", "스페셜 서버"}, {"1.2.410.200004.5.1.1.5", "범용개인"}, {"1.2.410.200004.5.1.1.6", "범용개인서버"}, {"1.2.410.200004.5.1.1.7", "범용기업"}, {"1.2.410.200004.5.1.1.8", "범용서버"}, {"1.2.410.200004.5.1.1.9", "증권/보험용"}, {"1.2.410.200004.5.1.1.9.2", "신용카드용"}, {"1.2.410.200004.5.1.1.10", "골드 개인서버"}, {"1.2.410.200004.5.1.1.11", "국세청용(개인)"}, {"1.2.410.200004.5.1.1.12", "국세청용(법인)"}, {"1.2.410.200012.1.1.1", "전자거래서명용"}, {"1.2.410.200012.1.1.2", "전자거래암호용"}, {"1.2.410.200012.1.1.2", "전자거래암호용"}, {"1.2.410.200012.1.1.3", "전자거래서명용"}, {"1.2.410.200012.1.1.4", "전자거래암호용"}, {"1.2.410.200012.1.1.5", "전자거래서명용"}, {"1.2.410.200012.1.1.6", "전자거래암호용"}, {"1.2.410.200012.1.1.7", "전자무역서명용"}, {"1.2.410.200012.1.1.8", "전자무역암호용"}, {"1.2.410.200012.1.1.9", "전자무역서명용"}, {"1.2.410.200012.1.1.10", "전자무역암호용"}, {"1.2.410.200012.1.1.11", "전자무역서명용"}, {"1.2.410.200012.1.1.12", "전자무역암호용"}, {"1.2.410.200012.1.1.101", "은행/보험용"}, {"1.2.410.200012.1.1.103", "증권/보험용"}, {"1.2.410.200012.1.1.105", "신용카드용"}, {"1.2.410.200005.1.1.1", "범용(개인)"}, {"1.2.410.200005.1.1.2", "은행/신용카드"}, {"1.2.410.200005.1.1.3", "서버용(법인)"}, {"1.2.410.200005.1.1.4", "은행/신용카드"}, {"1.2.410.200005.1.1.5", "범용(법인)"}, {"1.2.410.200005.1.1.6", "용도제한용"}, {"1.2.410.200005.1.1.6.1", "기업뱅킹용"}, {"1.2.410.200005.1.1.6.2", "신용카드용"}, {"1.2.410.200005.1.1.6.3", "조달청원클릭용"}, {"1.2.410.200005.1.1.6.4", "퇴직연금"}, {"1.2.410.200005.1.1.6.5", "재정경제부CTR"}, {"1.2.410.100001.2.1.1", "전자관인"}, {"1.2.410.100001.2.1.2", "컴퓨터용"}, {"1.2.410.100001.2.1.3", "전자특수관인"}, {"1.2.410.100001.2.1.4", "전자관인"}, {"1.2.410.100001.2.1.5", "컴퓨터용"}, {"1.2.410.100001.2.1.6", "특수목적용"}, {"1.2.410.100001.2.2.1", "공무원용"}, {"1.2.410.100001.2.2.2", "개인용전자서명"}, {"1.2.410.100001.5.3.1.1", "전자관인"}, {"1.2.410.100001.5.3.1.3", "교과부용"}, {"1.2.410.100001.5.3.1.5", "특수목적용"}, {"1.2.410.100001.5.3.1.7", "컴퓨터용"}, {" 1.2.410.100001.5.3.1.9", "SSL용"}, {"1.2.410.200006.2.1", "국방공무원"}, {"1.2.410.200004.5.5.1.1", "범용(개인)"}, {"1.2.410.200004.5.5.1.2", "범용(기업)"}, {"1.2.410.200004.5.5.1.3.1", "제휴기관용(개인)"}, {"1.2.410.200004.5.5.1.4.1", "제휴기관용(기업)"}, {"1.2.410.200004.5.5.1.4.2", "전자세금용(기업)"}};

    /**
     * Returns the default label when policyOid is null, at most one character long, or matches no
     * row in 0 to 90. Because the length test is strict, equal-length matches keep the earlier
     * row. Example: for 1.2.410.200004.5.2.1.5.140 both the 22-character entry
     * 1.2.410.200004.5.2.1.5 and the 26-character entry 1.2.410.200004.5.2.1.5.140 occur, and the
     * longer one's label is returned.
     */
    protected static String findPolicyName(String policyOid) {
        String label = "기타";
        if (policyOid != null && policyOid.length() > 1) {
            int bestLength = 0;
            for(int idx = 0; idx < 91; ++idx) {
                // This is a substring match where the longest matching entry wins, so a shorter
                // entry that also occurs within the OID does not hide a more specific one.
                if (policyOid.contains(policyTable[idx][0]) && policyTable[idx][0].length() > bestLength) {
                    label = policyTable[idx][1];
                    bestLength = policyTable[idx][0].length();
                }
            }
        }

        return label;
    }

    /**
     * Returns the text after the first occurrence of key up to the next comma, or to the end when
     * no comma follows, and an empty string when key is absent. The value is not trimmed. Example:
     * source "CN=abc,O=x" with key "CN=" gives "abc", and key "O=" gives "x". A null source or key
     * throws NullPointerException.
     */
    public static String extractField(String source, String key) {
        String field;
        int start = source.indexOf(key);
        if (start < 0) {
            field = "";
        } else {
            start += key.length();
            int end = source.indexOf(",", start);
            if (end < 0) {
                field = source.substring(start);
            } else {
                field = source.substring(start, end);
            }
        }

        return field;
    }

    // Returns 1 when the date has passed or cannot be parsed, 0 when it is less than 31 days away, 2 otherwise.
    public static int daysSinceSigned(String dateText) {
        long days;

        try {
            Calendar now = Calendar.getInstance();
            // Text not in this layout makes parse throw, and the catch below turns that into 1.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = format.parse(dateText);
            // Whole days from the date to now, truncated toward zero. A date 10 days ahead gives
            // -10 and returns 0. A date 40 days ahead gives -40 and returns 2. A date only 12
            // hours past gives 0, so it returns 0 rather than 1.
            days = (now.getTimeInMillis() - date.getTime()) / 86400000L;
        } catch (Exception e) {
            return 1;
        }

        if (days > 0L) {
            return 1;
        }
        if (days > -31L) {
            return 0;
        }
        return 2;
    }

    /**
     * Returns the label of the first caTable row equal to issuerName ignoring case, or issuerName
     * itself when none matches. A null issuerName throws NullPointerException at toUpperCase.
     */
    public static String findIssuerOrganization(String issuerName) {
        String organization = issuerName;

        for(int idx = 0; idx < 42; ++idx) {
            if (caTable[idx][0].compareToIgnoreCase(issuerName.toUpperCase()) == 0) {
                organization = caTable[idx][1];
                break;
            }
        }

        return organization;
    }

    /**
     * Later matches overwrite earlier ones, so the last matching row wins, and null, one-character
     * or unmatched input gives 0. Example: 1.2.410.200004.5.4.1.1 contains only 1.2.410.200004 and
     * yields 1.
     */
    public static int getCertTypeByOid(String policyOid) {
        int certType = 0;
        if (policyOid != null && policyOid.length() > 1) {
            for(int idx = 0; idx < 6; ++idx) {
                if (policyOid.contains((String)oidTypeTable[idx][0])) {
                    certType = (Integer)oidTypeTable[idx][1];
                }
            }
        }

        return certType;
    }

    /**
     * Any other value, including the 0 that getCertTypeByOid returns for no match, yields null.
     */
    public static String getLabelForType(int certType) {
        String label = null;
        switch (certType) {
            case 1:
                label = "공인인증서";
                break;
            case 2:
                label = "행정전자서명 인증서";
                break;
            case 4:
                label = "교육기관전자서명 인증서";
                break;
            case 8:
                label = "국방전자서명 인증서";
        }

        return label;
    }
}
