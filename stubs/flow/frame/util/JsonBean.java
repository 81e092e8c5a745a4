// Stand-in for the maker's flow.frame JSON bean: toString() is the gson JSON of the object.
package flow.frame.util;

public class JsonBean {
    @Override
    public String toString() {
        return JsonUtil.gson.toJson(this);
    }
}
