// Stand-in for the MSA OAID SDK (device identifier, can't be had here).
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
