/*
 * Holds, as constants, every Vietnamese string the farm shows. Screens join these strings to
 * names, numbers and prices.
 */
package Nothing;

/** Every string the farm shows. */
public final class Text {
    public static final String farmPack = "farm";
    /**
     * visit ends in a space because PlayerList appends a farmer's name to it.
     */
    public static final String select = "Chọn", menu = "Menu", barn = "Kho", cancel = "Hủy", ok = "OK", yes = "Đồng ý",
            back = "Trở về", view = "Túi đồ", shop = "Cửa hàng", features = "Tiện ích", visit = "Thăm ", place = "Đặt", noSelection = "Chưa chọn", noServer = "Không kết nối được ";
    public static final String plant = "Trồng cây", clearPlot = "Dọn đất", clearConfirm = "Cây đang lớn. Dọn đất?",
            inventoryEmpty = "Không có hạt giống", allBusy = "Vật nuôi đều đã ra ngoài",
            notOwnFarm = "Không phải trại của bạn", farmerMissing = "Không tìm thấy nông dân",
            leaveFarm = "Rời nông trại", stealAttempt = "Hái trộm!", stealLimit = "Chỉ được hái trộm một lần",
            useConfirm = "Dùng vật phẩm này?", loading = "Đang tải...", processing = "Đang xử lý...",
            confirmRemove = "Vứt bỏ vật phẩm này?", confirmShop = "Mở cửa hàng?";
    public static final String hungry = "đói", thirsty = "khát", dirty = "bẩn", weak = "yếu";
    public static final String firstChoice = "Chọn 1", secondChoice = "Chọn 2";
    public static final String firstProduct = "Trứng", secondProduct = "Sữa";
    public static final String seedsTab = "Hạt giống", animalsTab = "Vật nuôi", sellTab = "Bán", inventoryTab = "Túi",
            sell = "Bán", soldPrefix = "Đã bán ", soldSuffix = " món";
    /**
     * Each label ends in a colon and a space so that a value can follow directly, as in
     * confirmPurchase's coin button.
     */
    public static final String moneyLabel = "Xu: ", cashLabel = "Tiền: ", priceLabel = "Giá: ", amountLabel = "Số lượng: ";
    public static final String[] statLabels = {"Rộng: ", "Xu: "};
    /**
     * Code that picks a feature by position relies on this order, so inserting a name shifts every
     * later index.
     */
    public static final String[] featureNames = {"Hướng dẫn", "Mua vật nuôi", "Full sức khỏe vật nuôi", "Bán vật nuôi",
            "Thêm 20% sức khỏe cây", "100% sức khỏe cây", "Phá tất cả cây", "Bón phân giảm thời gian",
            "Chọn hạt giống", "Thoát", "NextFarm"};
}
