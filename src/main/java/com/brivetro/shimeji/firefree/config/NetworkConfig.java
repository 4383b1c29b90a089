/*
 * Fetches the ad_platform value from Firebase Realtime Database into shared preferences and then
 * tells the caller to proceed. The read and the callback are not chained. The callback is posted
 * 1000 ms after the read starts, whether or not the value has arrived, so a caller that reads the
 * preference then may see the old value. With no connection the callback runs at once and a toast
 * reports the missing connection.
 */
package com.brivetro.shimeji.firefree.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.brivetro.shimeji.firefree.R;
import com.brivetro.shimeji.firefree.util.InternetConnectionUtil;
import com.brivetro.shimeji.firefree.util.Logger;
import com.brivetro.shimeji.firefree.util.SharedPreferenceUtil;

public class NetworkConfig {

    private final String TAG = this.getClass().getSimpleName();

    @SuppressLint("StaticFieldLeak")
    private static NetworkConfig instance = null;

    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored.
     */
    private Context mContext;

    public interface OnRequestDatasourceTypeListener{
        void OnDatasourceType();
    }

    private NetworkConfig(Context context){
        this.mContext = context;
    }

    public static NetworkConfig getInstance(Context context){
        if(instance == null){
            instance = new NetworkConfig(context);
        }
        return instance;
    }

    public void requestDatasourceType(OnRequestDatasourceTypeListener listener){
        Logger.d(TAG, "requestDatasourceType");
        boolean hasInternet = InternetConnectionUtil.checkConnection(mContext);
        if(hasInternet){
            // Keeps the node synced locally so the single-value read can be answered from the
            // local copy.
            FirebaseDatabase.getInstance().getReference("ad_platform").keepSynced(true);
            FirebaseDatabase.getInstance().getReference().child("ad_platform")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            Logger.d(TAG, "onDataChange " + snapshot.getValue());
                            // An ad_platform node with no value leaves the stored value as it was.
                            if (snapshot.getValue() != null) {
                                // Stored in its toString form, so a non-string node value is saved
                                // as its text.
                                SharedPreferenceUtil.getInstance(mContext).putString("ad_platform", snapshot.getValue().toString());
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            Logger.d(TAG, "onCancelled " + error.getMessage());
                        }
                    });
            // give the remote value a moment to arrive before notifying
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.OnDatasourceType();
                }
            },1000);
        }else{
            Logger.d(TAG, "requestDatasourceType no internet");
            listener.OnDatasourceType();
            Toast.makeText(mContext, mContext.getString(R.string.no_internet_xc), Toast.LENGTH_SHORT).show();
        }
    }
}
