/*
 * Holds shared string constants: map key names for order and statistics data, then app and
 * ad-position identifiers, all static final so callers read them without an instance.
 */
package zalvaza.util;

public class Constant {

    // 支付Key
    public final static String PRODUCT_NAME = "productName";
    public final static String PRODUCT_DESC = "productDesc";
    public final static String ROLE_NAME = "roleName";
    public final static String SERVER_NAME = "serverName";
    public final static String ORDER_AMOUNT = "orderAmount";
    /**
     * The two order-number keys are different strings, so each value must be written and read
     * under the same one.
     */
    public final static String CP_ORDER_NUMBER = "cpOrderNumber";
    public final static String ORDER_NUMBER = "orderNumber";
    public final static String EXT_INFO = "extInfo";
    // 数据统计Key
    public final static String LEVEL = "level";
    public final static String VIP = "vip";
    public final static String ROLE_ID = "roleId";
    public final static String BALANCE = "balance";
    public final static String PARTY = "party";
    public final static String VERSION = "version";
    public final static String NOTIFY_URL = "notifyUrl";
    /**
     * From here the constants are identifiers themselves rather than key names.
     */
    public final static String APP_ID = "YOUR_APP_ID";
    public final static String APP_NAME = "遨游中国模拟器";
    public final static String APP_KEY = "YOUR_APP_KEY";
    public final static String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
    public final static String INTERSTITIAL_POS_ID = "YOUR_INTERSTITIAL_POS_ID";
    public final static String NATIVE_POS_ID = "YOUR_NATIVE_POS_ID";
    public final static String VIDEO_POS_ID = "YOUR_VIDEO_POS_ID";
    /**
     * This name is mixed-case, unlike the others, so references must match this exact spelling.
     */
    public final static String Feed_POS_ID = "YOUR_FEED_POS_ID";
}
