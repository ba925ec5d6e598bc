// Replacement for the ConvenientBanner library (not served by any registry here): CBViewHolderCreator, makes a
// new page holder (a Holder) for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T> {

    T createHolder();
}
