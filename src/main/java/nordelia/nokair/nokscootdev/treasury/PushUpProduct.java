/*
 * Holds what is needed to show a promoted product: a list of detail lines, a visibility value, the
 * layout it is drawn into, a numeric flight price, and display strings for the next flight, the
 * selection and a middle message. DetailProduct is a non-static inner class, so its instances come
 * from getClassDetailProduct on a PushUpProduct. Nothing here touches the view itself; callers
 * read these values and apply them.
 */
package nordelia.nokair.nokscootdev.treasury;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class PushUpProduct {
    private List<DetailProduct> detailProducts;
    /**
     * Starts as View.GONE, so the product stays hidden until setVisibility is given View.VISIBLE
     * or View.INVISIBLE.
     */
    private int visibility = View.GONE;

    /**
     * Holds a reference to a live view, so this object keeps that layout reachable for as long as
     * the object itself is kept.
     */
    private LinearLayout layout;
    /**
     * A boxed Double, so it is null until set and unboxing it before then throws; the next-flight
     * price below is stored as text instead.
     */
    private Double priceFly;
    private String priceFlyNext;
    private String titleOfFlyNext;
    private String youSelect;
    private String messageMiddle;

    public Double getPriceFly() {
        return priceFly;
    }

    public void setPriceFly(Double priceFly) {
        this.priceFly = priceFly;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public void setLayout(LinearLayout layout) {
        this.layout = layout;
    }

    public List<DetailProduct> getDetailProducts() {
        return detailProducts;
    }

    public void setDetailProducts(List<DetailProduct> detailProducts) {
        this.detailProducts = detailProducts;
    }

    public String getTitleOfFlyNext() {
        return titleOfFlyNext;
    }

    public void setTitleOfFlyNext(String titleOfFlyNext) {
        this.titleOfFlyNext = titleOfFlyNext;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getYouSelect() {
        return youSelect;
    }

    public void setYouSelect(String youSelect) {
        this.youSelect = youSelect;
    }

    public String getMessageMiddle() {
        return messageMiddle;
    }

    public void setMessageMiddle(String messageMiddle) {
        this.messageMiddle = messageMiddle;
    }

    public String getPriceFlyNext() {
        return priceFlyNext;
    }

    public void setPriceFlyNext(String priceFlyNext) {
        this.priceFlyNext = priceFlyNext;
    }

    /**
     * Each call returns a new empty detail bound to this instance; it is not added to the list.
     */
    public DetailProduct getClassDetailProduct(){
        return new DetailProduct();
    }

    public class DetailProduct{
        private String detail;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
