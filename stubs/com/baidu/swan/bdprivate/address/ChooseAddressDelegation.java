// Stand-in for the mini-program engine's ChooseAddressDelegation result type: the address the user chose.
package com.baidu.swan.bdprivate.address;

public final class ChooseAddressDelegation {
    private ChooseAddressDelegation() {
    }

    public interface ChooseAddressResult {
        void success(String addressId);

        void failed();
    }
}
