// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IIdentifierListener (vendor AAR, not served).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
