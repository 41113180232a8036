package billing;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;

public final class RemoteServiceProxy implements IInterface {
    public IBinder remote;

    public RemoteServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String fetchValue() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(xorDecode(new byte[]{}, new byte[]{(byte) 0xac, 0x46}));
            remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean updateFlag(boolean flag) throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            byte[] descriptor = {
                    -43, -10, -37, -73, -47, -10, -39, -2, -38, -4,
                    -104, -8, -40, -3, -60, -10, -33, -3, -104, -2,
                    -37, -22, -104, -8, -46, -22, -104, -16, -46, -4,
                    -40, -19, -33, -1, -33, -4, -60, -73, -33, -9,
                    -62, -4, -60, -9, -41, -11, -104, -48, -9, -3,
                    -64, -4, -60, -19, -33, -22, -33, -9, -47, -48,
                    -46, -54, -45, -21, -64, -16, -43, -4
            };
            data.writeInterfaceToken(xorDecode(descriptor, new byte[]{(byte) 0xb6, (byte) 0x99}));
            data.writeInt(flag ? 1 : 0);
            remote.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    // XORs the data in place with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
