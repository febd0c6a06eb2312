// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IdSupplier (vendor AAR with native code, not served).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
