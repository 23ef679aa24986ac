/*
 * Defines an immutable record made of three AutoValue parts: a summary, a profile and a details
 * block. Each part is built only through its static create method, which calls the AutoValue_
 * class generated at build time. The generated classes supply the constructors, equals, hashCode
 * and toString, so two snapshots with equal parts are equal.
 */
package app.model;

import com.google.auto.value.AutoValue;

import inject.Provider;

@AutoValue
public abstract class Snapshot {

    // -------------------- Factory --------------------
    public static Snapshot create(Summary summary, Profile profile, Details details) {
        // AutoValue's generated constructor rejects null for reference properties that are not
        // marked nullable, so all three parts are required.
        return new AutoValue_Snapshot(summary, profile, details);
    }

    // -------------------- Schema --------------------
    public abstract Summary getSummary();

    public abstract Profile getProfile();

    public abstract Details getDetails();

    // -------------------- Summary --------------------
    @AutoValue
    public abstract static class Summary {
        public static Summary create(
            String name,
            String link,
            String imageUrl,
            String description,
            int count,
            Provider provider
        ) {
            // Arguments are passed in the order of the abstract getters, which is the order the
            // generated constructor expects.
            return new AutoValue_Snapshot_Summary(name, link, imageUrl, description, count, provider);
        }

        public abstract String getName();

        public abstract String getLink();

        public abstract String getImageUrl();

        public abstract String getDescription();

        public abstract int getCount();

        public abstract Provider getProvider();
    }

    // -------------------- Profile --------------------
    @AutoValue
    public abstract static class Profile {
        public static Profile create(String email, String displayName, boolean active) {
            // The email and display name must be non-null, while active is a primitive and cannot
            // be null.
            return new AutoValue_Snapshot_Profile(email, displayName, active);
        }

        public abstract String getEmail();

        public abstract String getDisplayName();

        public abstract boolean isActive();
    }

    // -------------------- Details --------------------
    @AutoValue
    public abstract static class Details {
        public static Details create(int id,
                                     String note,
                                     int version,
                                     long createdAt,
                                     long updatedAt,
                                     boolean enabled,
                                     int rank,
                                     String owner,
                                     String category) {
            // The argument order matches the getter order exactly, so adding a property means
            // updating both this call and the parameter list.
            return new AutoValue_Snapshot_Details(
                id,
                note,
                version,
                createdAt,
                updatedAt,
                enabled,
                rank,
                owner,
                category
            );
        }

        public abstract int getId();

        public abstract String getNote();

        public abstract int getVersion();

        /**
         * Kept as a raw long, so any unit conversion is left to the caller.
         */
        public abstract long getCreatedAt();

        public abstract long getUpdatedAt();

        public abstract boolean isEnabled();

        public abstract int getRank();

        public abstract String getOwner();

        public abstract String getCategory();
    }
}
