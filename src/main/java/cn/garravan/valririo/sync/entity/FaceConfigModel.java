/*
 * Holds face-recognition settings read from JSON with Gson: a platform code, registration and
 * identification modes, encryption and on/off flags, thresholds, a minimum face size and quality
 * values, plus two nested credential blocks. Fields annotated with SerializedName accept either a
 * lower-camel or an upper-camel key, and the unannotated ones are matched by their own field names
 * under Gson's default naming. The class has no logic beyond getters and setters, so it never
 * checks that an int field holds one of the codes it declares.
 */
package cn.garravan.valririo.sync.entity;

import com.google.gson.annotations.SerializedName;

public class FaceConfigModel extends Entity {
    /**
     * Public int codes for callers to compare with; no method inside this class refers to them.
     */
    public static final int FACE_PLATFORM_YOUTU = 0;
    public static final int FACE_PLATFORM_TECENT = 1;
    public static final int FACE_PLATFORM_VALRIRIO = 2;
    public static final int FACE_PLATFORM_CALCULATE_RODS = 3;
    public static final int FACE_BAIDU = 4;

    /**
     * BOTH is 2, not the bitwise OR of 0 and 1 (which is 1), so callers must compare these codes
     * for equality rather than test bits.
     */
    public static final int REGISTER_TYPE_WX = 0;
    public static final int REGISTER_TYPE_CLIENT = 1;
    public static final int REGISTER_TYPE_BOTH = 2;

    public static final int IDENTIFY_TYPE_NUM = 0;
    public static final int IDENTIFY_TYPE_UID = 1;

    /**
     * Only the value 1 is named; isEncrypt stays at the int default 0 when nothing sets it.
     */
    public static final int IS_ENCRYPT = 1;
    /**
     * The value key is used when writing JSON, and the alternate PascalCase key is also accepted
     * when reading; if both keys appear, Gson keeps the last one it reads.
     */
    @SerializedName(value = "isEncrypt", alternate = {"IsEncrypt"})
    private int isEncrypt;
    @SerializedName(value = "identifyType", alternate = {"IdentifyType"})
    private int identifyType;
    @SerializedName(value = "facePlatform", alternate = {"FacePlatform"})
    private int facePlatform;
    @SerializedName(value = "registerType", alternate = {"RegisterType"})
    private int registerType;
    /**
     * No annotation, so the JSON key is exactly version, and the initializer value stands until a
     * setter or parsed JSON replaces it.
     */
    private String version = "1001";
    @SerializedName(value = "isOpen", alternate = {"IsOpen"}) private int isOpen;
    @SerializedName(value = "defaultThreshold", alternate = {"DefaultThreshold"})
    private int defaultThreshold;
    @SerializedName(value = "tecentCloudConfig", alternate = {"TecentCloudConfig"})
    private TecentCloudConfig tecentCloudConfig;

    @SerializedName(value = "youtuCloudConfig", alternate = {"YoutuCloudConfig"})
    private YoutuCloudConfig youtuCloudConfig;

    /**
     * A float starting at 0.5, separate from the int defaultThreshold; neither value is derived
     * from the other.
     */
    private float prob_threshold = 0.5f;
    //最小人脸尺寸
    private int minfacesize = 50;
    /**
     * qualityControl starts at 1 and tencentQualityControl at 3; they are independent values, and
     * their setters store any int without clamping.
     */
    private int qualityControl = 1;
    private int tencentQualityControl = 3;
    /**
     * Snake-case name with no annotation, so the JSON key must be bill_type, not billType.
     */
    private int bill_type=0;

    public int getBill_type() {
        return bill_type;
    }

    public void setBill_type(int bill_type) {
        this.bill_type = bill_type;
    }

    public int getDefaultThreshold() {
        return defaultThreshold;
    }

    public void setDefaultThreshold(int defaultThreshold) {
        this.defaultThreshold = defaultThreshold;
    }

    public TecentCloudConfig getTecentCloudConfig() {
        return tecentCloudConfig;
    }

    public void setTecentCloudConfig(TecentCloudConfig tecentCloudConfig) {
        this.tecentCloudConfig = tecentCloudConfig;
    }

    public YoutuCloudConfig getYoutuCloudConfig() {
        return youtuCloudConfig;
    }

    public void setYoutuCloudConfig(YoutuCloudConfig youtuCloudConfig) {
        this.youtuCloudConfig = youtuCloudConfig;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public int getIdentifyType() {
        return identifyType;
    }

    public void setIdentifyType(int identifyType) {
        this.identifyType = identifyType;
    }

    public int getFacePlatform() {
        return facePlatform;
    }

    public void setFacePlatform(int facePlatform) {
        this.facePlatform = facePlatform;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }


    public float getProb_threshold() {
        return prob_threshold;
    }

    public void setProb_threshold(float prob_threshold) {
        this.prob_threshold = prob_threshold;
    }

    public int getMinfacesize() {
        return minfacesize;
    }

    public void setMinfacesize(int minfacesize) {
        this.minfacesize = minfacesize;
    }

    public int getQualityControl() {
        return qualityControl;
    }

    public void setQualityControl(int qualityControl) {
        this.qualityControl = qualityControl;
    }

    public int getTencentQualityControl() {
        return tencentQualityControl;
    }

    public void setTencentQualityControl(int tencentQualityControl) {
        this.tencentQualityControl = tencentQualityControl;
    }

    /**
     * Credential block of four strings (secretId, secretKey, appId, bucket), each readable under
     * either key casing; the outer tecentCloudConfig field stays null when the JSON has no such
     * object.
     */
    public static class TecentCloudConfig extends Entity {

        @SerializedName(value = "secretId", alternate = {"SecretId"})
        private String secretId;

        @SerializedName(value = "secretKey", alternate = {"SecretKey"})
        private String secretKey;
        @SerializedName(value = "appId", alternate = {"AppId"})
        private String appId;
        @SerializedName(value = "bucket", alternate = {"Bucket"})
        private String bucket;

        public String getAppId() {
            return appId;
        }

        public String getBucket() {
            return bucket;
        }

        public String getSecretId() {
            return secretId;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public void setSecretId(String secretId) {
            this.secretId = secretId;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }
    }


    /**
     * Same shape as the other credential block, but with userId in place of bucket.
     */
    public static class YoutuCloudConfig extends Entity {

        @SerializedName(value = "secretId", alternate = {"SecretId"})
        private String secretId;

        @SerializedName(value = "secretKey", alternate = {"SecretKey"})
        private String secretKey;
        @SerializedName(value = "appId", alternate = {"AppId"})
        private String appId;
        @SerializedName(value = "userId", alternate = {"UserId"})
        private String userId;

        public String getSecretId() {
            return secretId;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public String getAppId() {
            return appId;
        }

        public String getUserId() {
            return userId;
        }

        public void setSecretId(String secretId) {
            this.secretId = secretId;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
