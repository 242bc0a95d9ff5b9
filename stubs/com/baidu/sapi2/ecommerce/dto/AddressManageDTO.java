// Stand-in for the sign-in SDK's address picker request.
package com.baidu.sapi2.ecommerce.dto;

public class AddressManageDTO {
    public String type;
    public boolean sweepLightLoading;
}
