/*
 * A binder client for a remote callback. onTaskResult writes the interface token and the result
 * int, issues transaction code 2, and rethrows any exception stored in the reply. A
 * RemoteException becomes an unchecked RuntimeException, and both parcels are recycled either way.
 */
package app.job.dispatcher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NetworkTaskCallbackProxy implements NetworkTaskCallback{
    public final IBinder binder;

    public NetworkTaskCallbackProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onTaskResult(int result) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.google.android.gms.gcm.INetworkTaskCallback");
            data.writeInt(result);
            binder.transact(2, data, reply, 0);
            reply.readException();
        } catch (RemoteException remoteException) {
            throw new RuntimeException(remoteException);
        } finally {
            data.recycle();
            reply.recycle();
        }

    }

}
