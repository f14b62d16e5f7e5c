/*
 * Shows message-centre rows exactly as SystemPlatformAdapter does, handing it only the context and
 * the list.
 */
package app.adapter3;

import android.content.Context;

import com.zenroto.shejiaoxuanshang.model.SystemInfo;

import java.util.List;

/**
 * @description 消息中心列表Adapter，四类消息的行与系统平台消息相同
 */
public class SystemMessageAdapter extends SystemPlatformAdapter {

    public SystemMessageAdapter(Context context, List<SystemInfo> list, String type) {
        super(context, list);
    }
}
