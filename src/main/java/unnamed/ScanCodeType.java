package unnamed;

/**
 * Selects the barcode formats a scan accepts. Each constant's comment names its set.
 */
public enum  ScanCodeType {
    //所有格式，包含一维条码和二维条码
    ALL,
    //一维码
    ONE_DIMENSION,
    //二维码
    TWO_DIMENSION,
    //QR_CODE
    ONLY_QR_CODE,
    //CODE_128
    ONLY_CODE_128,
    //EAN_13
    ONLY_EAN_13,
    //高频格式
    HIGH_FREQUENCY,
    //自定义格式
    CUSTOM,
}
