// Stand-in for the sign-in SDK's invoice title picker request.
package com.baidu.sapi2.ecommerce.dto;

public class InvoiceBuildDTO {
    public String TYPE;
}
