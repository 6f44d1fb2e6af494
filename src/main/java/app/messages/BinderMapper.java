/*
 * Merges the app's generated AppDataBinderMapper into the data binding mapper chain.
 */
package app.messages;

import androidx.databinding.MergedDataBinderMapper;

public class BinderMapper extends MergedDataBinderMapper {

    public BinderMapper()
    {
        super();
        this.addMapper(new AppDataBinderMapper());
    }
}
