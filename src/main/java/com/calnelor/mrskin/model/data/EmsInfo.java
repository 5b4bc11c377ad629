/*
 * Shipping details for a trial item: the item's name and image, the carrier and tracking number,
 * and the carrier's records nested under shipment_info.data.
 */
package com.calnelor.mrskin.model.data;

import java.util.List;

/**
 * 试用品的物流
 */
public class EmsInfo {
    private String name;
    private SliderMonthlyImg img;
    private String shipment_name;
    private String shipment_number;
    private ShipmentInfoBean shipment_info;

    public String getName() {
        return name;
    }

    public SliderMonthlyImg getImg() {
        return img;
    }

    public String getShipment_name() {
        return shipment_name;
    }

    public String getShipment_number() {
        return shipment_number;
    }

    public ShipmentInfoBean getShipment_info() {
        return shipment_info;
    }

    /**
     * 物流进度
     */
    public static class ShipmentInfoBean {
        /**
         * Records keep the order of the reply, and the list stays null when the reply has none.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 一条物流记录
         */
        public static class DataBean {
            /**
             * time is text, so ordering records by it needs parsing.
             */
            private String time;
            private String context;

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
