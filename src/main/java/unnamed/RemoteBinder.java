/*
 * An AIDL-style binder with a single transaction. The Proxy on the client side writes the
 * interface token and the serialised RemoteCmd into a Parcel and transacts. The Stub's onTransact
 * checks the token, runs execute in the service process and writes back the serialised
 * RemoteResult. asInterface returns the local object directly when the binder lives in the same
 * process, so no parcels are used.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.valdevia.router.remote.RemoteCmd;
import com.valdevia.router.remote.RemoteResult;

/**
 * The binder interface through which a client hands a RemoteCmd to the service's process.
 */
public interface RemoteBinder extends IInterface {

    RemoteResult execute(RemoteCmd cmd) throws RemoteException;

    abstract class Stub extends Binder implements RemoteBinder {
        static final String DESCRIPTOR = "unnamed.RemoteBinder";
        /**
         * FIRST_CALL_TRANSACTION is the lowest code open to user transactions, and both sides must
         * use the same value.
         */
        static final int TRANSACTION_EXECUTE = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Attaching the descriptor is what lets queryLocalInterface find this object in its
            // own process.
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // This returns the Stub only when the binder is the same local object. A binder from
            // another process gives null here and is wrapped in a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteBinder) {
                return (RemoteBinder) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_EXECUTE) {
                // Other codes, such as the system's interface-descriptor query, go to Binder's
                // default handling.
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller wrote a different descriptor token.
            data.enforceInterface(DESCRIPTOR);
            RemoteResult result = execute((RemoteCmd) data.readSerializable());
            // The status must come before the result, because the Proxy calls readException before
            // reading the result.
            reply.writeNoException();
            reply.writeSerializable(result);
            return true;
        }

        static class Proxy implements RemoteBinder {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public RemoteResult execute(RemoteCmd cmd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeSerializable(cmd);
                    // Flags 0 make this a two-way call that blocks until the service replies.
                    remote.transact(TRANSACTION_EXECUTE, data, reply, 0);
                    reply.readException();
                    return (RemoteResult) reply.readSerializable();
                } finally {
                    // Parcels come from a shared pool, so both are returned in finally, even when
                    // transact or the reads throw.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
