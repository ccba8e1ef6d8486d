/*
 * Defines the Binder interface of the jld service and its client-side plumbing. asInterface turns
 * an IBinder into an IJldManager: it returns the local object when the service lives in the
 * caller's process and wraps the binder in Proxy otherwise. Each Proxy call writes the interface
 * token and any string argument into a Parcel, sends it as a synchronous transaction under its own
 * code, and rethrows any exception the service wrote into the reply.
 */
package android.app.glonger;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IJldManager - Binder interface of the jld system service
 */
public interface IJldManager extends IInterface {
    /**
    * Send a custom setting to the jld service.
    * @param newValue Custom Value
    */
   void setValue(String newValue) throws RemoteException;

    void restart() throws RemoteException;
    
    void setCommand(String command) throws RemoteException;
    
    public static abstract class Stub extends Binder implements IJldManager {
        private static class Proxy implements IJldManager {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setValue(String value) throws RemoteException {
                // Both parcels come from the pool and go back in the finally block, so they are
                // released even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first so the receiving side can check the
                    // interface before it reads the string that follows.
                    data.writeInterfaceToken("android.app.glonger.IJldManager");
                    data.writeString(value);
                    // Flag 0 makes the call synchronous, so it blocks until the service replies.
                    remote.transact(Stub.TRANSACTION_setValue, data, reply, 0);
                    // Rethrows, in this process, any exception the service reported in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void restart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.app.glonger.IJldManager");
                    remote.transact(Stub.TRANSACTION_restart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void setCommand( String command ) throws RemoteException {
           
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.app.glonger.IJldManager");
                    data.writeString(command);
                    remote.transact(Stub.TRANSACTION_setCommand, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
           
            }
        }
        
        public static IJldManager asInterface(IBinder obj) {
            // A null binder, such as the result of a failed service lookup, yields null rather
            // than a Proxy.
            if (obj == null) {
                return null;
            }

            IInterface iin = obj
                    .queryLocalInterface("android.app.glonger.IJldManager");

            if (iin != null && iin instanceof IJldManager) {
                return (IJldManager) iin;
            }

            return new Proxy(obj);
        }
        
        /**
         * The codes are FIRST_CALL_TRANSACTION plus 0, 7 and 3 for setValue, restart and
         * setCommand, and the service side must map the same numbers to the same calls.
         */
        private static final int TRANSACTION_setValue 
                                        = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final int TRANSACTION_restart 
                                             = (IBinder.FIRST_CALL_TRANSACTION + 7);
        private static final int TRANSACTION_setCommand 
                                             = (IBinder.FIRST_CALL_TRANSACTION + 3);
        
    }
}
