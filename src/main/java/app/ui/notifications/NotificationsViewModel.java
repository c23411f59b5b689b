/*
 * Holds a public text LiveData that the constructor sets to a fixed notifications message; it has
 * no getter.
 */
package app.ui.notifications;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NotificationsViewModel extends ViewModel {

    public MutableLiveData<String> text;

    public NotificationsViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is notifications fragment");
    }

   
}
