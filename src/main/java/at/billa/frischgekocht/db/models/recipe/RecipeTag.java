/*
 * Represents one recipe tag as a database row that can also be passed through an Android Parcel.
 * The parcel constructor and writeToParcel must keep the same order: tagId, then tagName, then
 * index. Equality and hash code depend on tagId and tagName only, so two tags with different row
 * indexes but the same id and name compare equal.
 */
package at.billa.frischgekocht.db.models.recipe;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class RecipeTag extends BaseModel implements Parcelable {
    public static final Creator<RecipeTag> CREATOR = new Creator<RecipeTag>() {
        @Override
        public RecipeTag createFromParcel(Parcel source) {
            return new RecipeTag(source);
        }

        @Override
        public RecipeTag[] newArray(int size) {
            return new RecipeTag[size];
        }
    };

    public Integer tagId = null;

    public String tagName = null;

    /**
     * Row key that the adapter fills in after an insert; it stays 0 until then.
     */
    public long index;

    public RecipeTag() {
    }

    public RecipeTag(Parcel in) {
        this.tagId = in.readInt();
        this.tagName = in.readString();
        this.index = in.readLong();
    }

    /**
     * Builds a tag from a name alone, so tagId stays null and index stays 0.
     */
    public RecipeTag(String customTag) {
        this.tagName = customTag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || this.getClass() != o.getClass()) {
            return false;
        } else {
            RecipeTag recipeTag = (RecipeTag) o;
            if (this.tagId != null) {
                if (!this.tagId.equals(recipeTag.tagId)) {
                    return false;
                }
            } else if (recipeTag.tagId != null) {
                return false;
            }

            if (this.tagName != null) {
                return this.tagName.equals(recipeTag.tagName);
            } else {
                return recipeTag.tagName == null;
            }
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals and leaves out index, so equal tags share a hash. For
        // example, tagId 3 with a null name gives 31 * 3 + 0 = 93.
        int result = this.tagId != null ? this.tagId.hashCode() : 0;
        result = 31 * result + (this.tagName != null ? this.tagName.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tagId);
        dest.writeString(this.tagName);
        dest.writeLong(this.index);
    }
}
