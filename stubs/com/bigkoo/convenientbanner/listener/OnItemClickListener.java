// Replacement for the ConvenientBanner library (not served by any registry here): OnItemClickListener, told the
// position of a tapped banner page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
