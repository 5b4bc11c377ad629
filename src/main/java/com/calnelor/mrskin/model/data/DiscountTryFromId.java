/*
 * Holds fifteen string fields for one item, among them price, stock, status and several report
 * counters, on top of whatever YKDate supplies through inheritance. Each field has a getter and
 * setter that store and return the value unchanged, and toString lists all fifteen.
 */
package com.calnelor.mrskin.model.data;

/**
 * Inherits from YKDate, so instances also carry that type's state and behavior; none of it is
 * read, changed or printed in this class.
 */
public class DiscountTryFromId extends YKDate{
    private String id;
    private String name;
    /**
     * Price, stock and every count in this class are kept as String and default to null, so any
     * arithmetic or comparison needs explicit parsing by the caller, which fails on null, empty or
     * non-numeric text.
     */
    private String price;
    private String discount;
    private String stock;
    private String status;
    private String is_apply;
    private String try_applys;
    private String report_num;
    private String try_status;
    private String report_submit_num;
    private String report_nook_num;
    private String report_id;
    private String try_report_num;
    /**
     * Kept as raw text exactly as set; no unit or format is applied or checked here.
     */
    private String next_report_remaining_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the raw text, not a boolean; callers must compare it against whatever values the
     * data source sends.
     */
    public String getIs_apply() {
        return is_apply;
    }

    public void setIs_apply(String is_apply) {
        this.is_apply = is_apply;
    }

    public String getTry_applys() {
        return try_applys;
    }

    public void setTry_applys(String try_applys) {
        this.try_applys = try_applys;
    }

    public String getReport_num() {
        return report_num;
    }

    public void setReport_num(String report_num) {
        this.report_num = report_num;
    }

    public String getTry_status() {
        return try_status;
    }

    public void setTry_status(String try_status) {
        this.try_status = try_status;
    }

    public String getReport_submit_num() {
        return report_submit_num;
    }

    public void setReport_submit_num(String report_submit_num) {
        this.report_submit_num = report_submit_num;
    }

    public String getReport_nook_num() {
        return report_nook_num;
    }

    public void setReport_nook_num(String report_nook_num) {
        this.report_nook_num = report_nook_num;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public String getTry_report_num() {
        return try_report_num;
    }

    public void setTry_report_num(String try_report_num) {
        this.try_report_num = try_report_num;
    }

    public String getNext_report_remaining_time() {
        return next_report_remaining_time;
    }

    public void setNext_report_remaining_time(String next_report_remaining_time) {
        this.next_report_remaining_time = next_report_remaining_time;
    }

    @Override
    public String toString() {
        // Built from this class's own fields only, with no call to super.toString(), so state
        // inherited from YKDate never appears; for instance id "12" and name "Cream" with the rest
        // unset gives DiscountTryFromId{id='12', name='Cream', price='null', ...}.
        return "DiscountTryFromId{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", discount='" + discount + '\'' +
                ", stock='" + stock + '\'' +
                ", status='" + status + '\'' +
                ", is_apply='" + is_apply + '\'' +
                ", try_applys='" + try_applys + '\'' +
                ", report_num='" + report_num + '\'' +
                ", try_status='" + try_status + '\'' +
                ", report_submit_num='" + report_submit_num + '\'' +
                ", report_nook_num='" + report_nook_num + '\'' +
                ", report_id='" + report_id + '\'' +
                ", try_report_num='" + try_report_num + '\'' +
                ", next_report_remaining_time='" + next_report_remaining_time + '\'' +
                '}';
    }
}
