package billing;

import java.util.ArrayList;
import java.util.List;

public final class SkuListCallback implements i.b.a.a.m_2 {
    public final ResultCallback callback;

    @Override
    public final void a(i.b.a.a.g_2 result, List list) {
        ResultCallback callback = this.callback;
        ArrayList list1 = new ArrayList<>();
        if (list.size() > 0) {
            list1.addAll(list);
        }
        callback.onResult(list1);
    }

    public SkuListCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
