/*
 * Holds one line item of an order: goods, optional package, size and taste choices, quantity,
 * prices and amounts, deletion and package flags, and who created or last changed it and when. The
 * object is plain data with no checks. It is filled either through the setters or by a parser that
 * matches keys to these field names, so renaming a field changes which value it receives.
 */
package sytadex.common.orderhelper.Entity;

/**
 * 线上订单明细 (表 diet_order_detail 的一行, 也由服务器的 JSON 解析).
 */
public class OH_DietOrderDetail {
    /**
     * Times stay exactly as received, as text; nothing in this class parses them.
     */
    String createAt;
    String createBy;
    /**
     * Primitive fields default to 0 when a value is absent, so 0 cannot be told apart from a
     * missing value.
     */
    int goodsId;
    String goodsName;
    String groupId;
    int id;
    String lastUpdateAt;
    String lastUpdateBy;
    int orderInfoId;
    int packageId;
    String packageName;
    /**
     * Quantity is a float, so fractional quantities such as 0.5 survive.
     */
    float quantity;
    /**
     * Money is held as float, which is binary floating point: a value such as 0.1 is stored only
     * approximately, and sums may carry small rounding errors.
     */
    float receivedAmount;
    float salePrice;
    float salePriceActual;
    int size;
    String sizeName;
    int taste;
    String tasteName;
    float totalAmount;
    /**
     * The field names keep their "is" prefix, so a name-matching parser fills them from keys named
     * isDeleted, isPackage and isFreeOfCharge.
     */
    boolean isDeleted;
    boolean isPackage;
    boolean isFreeOfCharge;

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public int getOrderInfoId() {
        return orderInfoId;
    }

    public void setOrderInfoId(int orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public float getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(float receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public float getSalePriceActual() {
        return salePriceActual;
    }

    public void setSalePriceActual(float salePriceActual) {
        this.salePriceActual = salePriceActual;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public int getTaste() {
        return taste;
    }

    public void setTaste(int taste) {
        this.taste = taste;
    }

    public String getTasteName() {
        return tasteName;
    }

    public void setTasteName(String tasteName) {
        this.tasteName = tasteName;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Shares its name with the field it returns, which Java allows. The matching setter is
     * setIsDeleted, not setDeleted.
     */
    public boolean isDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isPackage() {
        return isPackage;
    }

    public void setIsPackage(boolean isPackage) {
        this.isPackage = isPackage;
    }

    public void setIsFreeOfCharge(boolean isFreeOfCharge) {
        this.isFreeOfCharge = isFreeOfCharge;
    }
}
