/*
 * Holds the shared AppConfig cache and a lazily created singleton whose tag names the config
 * section to load.
 */
package app.config.holder;

import app.context.ContextProvider;

public class ModuleInfo {

    public static AppConfig config;

    public ModuleInfo() {
        ContextProvider.Holder.INSTANCE.put(ModuleInfo.class, this);
    }

    public ModuleInfo(EmptyArgs emptyArgs) {
        ContextProvider.Holder.INSTANCE.put(ModuleInfo.class, this);
    }

    public String getTag() {
        return "mg";
    }

    static class Holder {
        /**
         * This instance is built on first access to Holder and registers itself with
         * ContextProvider under ModuleInfo.class.
         */
        public final static ModuleInfo instance = new ModuleInfo(null);
    }

}
