/*
 * Binds a list of Location items to RecyclerView rows and forwards row taps, long presses and
 * action-button taps to a LocationListener. Each row's views are looked up once in
 * LocationViewHolder and refilled in onBindViewHolder. updateLocations replaces the whole list and
 * redraws every row.
 */
package app.location.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.DrawableIds
import app.resources.ids.LayoutIds
import app.resources.ids.StringIds
import app.resources.ids.ViewIds
import com.valsavo.find.model.Location
import com.valsavo.find.model.TypeLocation

class LocationAdapter(
    private var locations: List<Location>,
    private val listener: LocationListener
) : RecyclerView.Adapter<LocationAdapter.LocationViewHolder>() {

    interface LocationListener {
        fun onItemClick(location: Location)
        fun onItemLongClick(location: Location)
        fun onActionClick(location: Location)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.itemLocation, parent, false)
        return LocationViewHolder(view)
    }

    /**
     * notifyDataSetChanged rebinds every visible row, since no per-item difference is computed.
     */
    fun updateLocations(locations: List<Location>) {
        this.locations = locations
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = locations.size

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        val location = locations[position]

        // Any type other than FIND_CAR and FIND_ME falls back to the default icon.
        val iconRes = when (location.type) {
            TypeLocation.FIND_CAR -> DrawableIds.findCar
            TypeLocation.FIND_ME -> DrawableIds.findMe
            else -> DrawableIds.defaultLocation
        }
        holder.typeIcon.setImageResource(iconRes)

        holder.titleView.text = location.title
        holder.coordinatesView.text = holder.itemView.context.getString(
            StringIds.coordinates,
            location.latlng.latitude.toString(),
            location.latlng.longitude.toString()
        )

        // The view is hidden for a null or empty timer, though its text is still formatted from
        // the same value. The note view below follows the same rule.
        with(holder.timerView) {
            visibility = if (location.timer.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = context.getString(StringIds.timer, location.timer)
        }

        with(holder.noteView) {
            visibility = if (location.note.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = context.getString(StringIds.note, location.note)
        }

        // Listeners are set again on every bind, so a recycled holder reports the location now at
        // its position rather than the one it was first bound to.
        holder.itemView.setOnClickListener { handleItemClick(location, it) }
        holder.itemView.setOnLongClickListener { handleLongClick(location, it) }
        holder.actionButton.setOnClickListener { handleActionClick(location, it) }
    }

    private fun handleItemClick(location: Location, view: View) {
        listener.onItemClick(location)
    }

    /**
     * Returning true consumes the long press, so the plain click listener does not also fire.
     */
    private fun handleLongClick(location: Location, view: View): Boolean {
        listener.onItemLongClick(location)
        return true
    }

    private fun handleActionClick(location: Location, view: View) {
        listener.onActionClick(location)
    }

    /**
     * Holds view references found once per inflated row, so binding does not repeat findViewById.
     */
    class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeIcon: ImageView = itemView.findViewById(ViewIds.typeIcon)
        val titleView: TextView = itemView.findViewById(ViewIds.title)
        val coordinatesView: TextView = itemView.findViewById(ViewIds.coordinates)
        val timerView: TextView = itemView.findViewById(ViewIds.timer)
        val noteView: TextView = itemView.findViewById(ViewIds.note)
        val actionButton: ImageView = itemView.findViewById(ViewIds.action)
    }
}
