// Stand-in for the mini-program engine's ChooseInvoiceDelegation result type: the invoice title the user chose.
package com.baidu.swan.bdprivate.invoice;

public final class ChooseInvoiceDelegation {
    private ChooseInvoiceDelegation() {
    }

    public interface ChooseInvoiceResult {
        void success(String type, String invoice);

        void failed();
    }
}
