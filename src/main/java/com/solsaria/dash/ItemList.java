/*
 * Array-backed list of entities with a count of used slots. add appends at count without growing
 * the array, and lookups match entities by getId rather than by identity.
 */
package com.solsaria.dash;

class ItemList {
   private int count;
   private Entity[] items;

   ItemList(int initialCapacity) {
      this.items = new Entity[initialCapacity];
      this.count = 0;
   }

   Entity get(int index) {
      // An out-of-range index gives null.
      return index >= 0 && index < this.count ? this.items[index] : null;
   }

   public void reset() {
      this.clearItems();
   }

   void add(Entity entity) {
      // Null entities are ignored.
      if (entity != null) {
         this.items[this.count] = entity;
         ++this.count;
      }
   }

   public int indexOf(Entity target) {
      // Returns -1 for a null or absent target.
      if (target != null) {
         for(int index = 0; index < this.count; ++index) {
            if (target.getId() == this.items[index].getId()) {
               return index;
            }
         }

         return -1;
      } else {
         return -1;
      }
   }

   public Entity findById(int targetId) {
      for(int i = 0; i < this.count; ++i) {
         if (targetId == this.items[i].getId()) {
            return this.items[i];
         }
      }

      return null;
   }

   void clearItems() {
      for(int index = 0; index < this.items.length; ++index) {
         if (this.items[index] != null) {
            this.items[index] = null;
         }
      }

      this.count = 0;
   }

   int size() {
      return this.count;
   }

   Entity removeAt(int index) {
      Entity removed = null;
      if (index >= 0 && index < this.count) {
         removed = this.items[index];

         // Shifts later entries left. Example: with count 3, removeAt(0) moves items 1 and 2 down,
         // nulls slot 2 and leaves count 2.
         for(int i = index; i < this.count - 1; ++i) {
            this.items[i] = this.items[i + 1];
            this.items[i + 1] = null;
         }

         --this.count;
         if (this.count < 0) {
            this.count = 0;
         }
      }

      return removed;
   }

   Entity remove(Entity target) {
      // An absent target gives index -1, so nothing is removed and null is returned.
      return target == null ? null : this.removeAt(this.indexOf(target));
   }
}
