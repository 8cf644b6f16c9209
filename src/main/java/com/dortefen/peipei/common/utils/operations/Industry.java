/*
 * Maps an ad slot code to its Advertisement for one industry; OperationsUtils looks slots up by
 * the AdvertisementsType code. Adding under an existing code replaces the earlier entry.
 */
package com.dortefen.peipei.common.utils.operations;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:所占用的行业的实体，每个广告位对应各自行业
 **/
public class Industry implements Serializable {

    private Map<String, Advertisement> advertisements = new HashMap<String, Advertisement>();

    /**
     * Each constant's getValue code, "1" to "5", is the map key used by addAdvertisement and
     * getAdvertisement.
     */
    public enum AdvertisementsType {
        AD_1("1"),
        AD_2("2"),
        AD_3("3"),
        AD_4("4"),
        AD_5("5");

        private String nCode;

        AdvertisementsType(String nCode) {
            this.nCode = nCode;
        }

        public String getValue() {
            return nCode;
        }
    }


    public void addAdvertisement(String advertisementType, Advertisement advertisement) {
        advertisements.put(advertisementType, advertisement);
    }

    public Advertisement getAdvertisement(String advertisementType) {
        return advertisements.get(advertisementType);
    }

}
