// Stand-in for the wheelview IPickerViewData (com.contrarywind.interfaces), which no registry
// serves: an item that gives its own text to a picker column.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
